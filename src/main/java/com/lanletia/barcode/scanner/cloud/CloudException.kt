package com.lanletia.barcode.scanner.cloud

/**
 * code is the service's or the client's error code; detail names the action that failed.
 */
class CloudException(
    val code: String,
    message: String,
    val detail: String? = null,
) : Exception(message)
