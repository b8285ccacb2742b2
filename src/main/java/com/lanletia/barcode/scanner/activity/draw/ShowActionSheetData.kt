/*
 * Returns a new, empty string list each time it is invoked.
 */
package com.lanletia.barcode.scanner.activity.draw

private val showActionSheetData: () -> ArrayList<String> = { arrayListOf() }
