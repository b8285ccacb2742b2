package com.lanletia.barcode.scanner.activity.batch

// Supplies a new, empty list on every call
internal val importDataList: () -> ArrayList<String> = { arrayListOf() }
