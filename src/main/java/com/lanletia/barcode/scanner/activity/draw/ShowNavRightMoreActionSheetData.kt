/*
 * Each invocation yields a fresh, empty ArrayList of strings.
 */
package com.lanletia.barcode.scanner.activity.draw

private val showNavRightMoreActionSheetData: () -> ArrayList<String> = { arrayListOf() }
