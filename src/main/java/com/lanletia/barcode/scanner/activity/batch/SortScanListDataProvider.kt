package com.lanletia.barcode.scanner.activity.batch

// Supplies a new, empty list on every call
internal val sortScanListData: () -> ArrayList<String> = { arrayListOf() }
