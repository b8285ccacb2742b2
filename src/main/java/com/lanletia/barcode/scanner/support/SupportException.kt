package com.lanletia.barcode.scanner.support

/**
 * code is the support service's or the client's error code; message is shown to the user.
 */
class SupportException(
    val code: String,
    message: String,
) : Exception(message)
