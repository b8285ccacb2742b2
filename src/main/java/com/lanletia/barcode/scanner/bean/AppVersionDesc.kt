/*
 * Describes one app release; every field has a default, so it builds without arguments.
 */
package com.lanletia.barcode.scanner.bean

data class AppVersionDesc(
    val versionName: String = "1.0.0",
    val versionCode: Int = 100,
    val apkUrl: String = "",
    val notes: List<String> = listOf(),
    val createTime: String = "",
    val force: Boolean = false,
)
