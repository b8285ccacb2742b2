package com.lanletia.barcode.scanner.bean

data class InterceptBean(
    val id: Int = 0,
    var createTime: String? = "",
    var txtValue: String? = "",
    var interceptStatus: Int = 0
)
