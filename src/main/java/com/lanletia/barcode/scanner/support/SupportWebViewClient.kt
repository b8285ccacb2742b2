package com.lanletia.barcode.scanner.support

import android.webkit.WebViewClient

/**
 * The support page's client; the page runs from the asset loaded into it.
 */
class SupportWebViewClient : WebViewClient()
