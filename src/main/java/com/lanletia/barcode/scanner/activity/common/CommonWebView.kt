package com.lanletia.barcode.scanner.activity.common

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import app.databinding.ProgressWebBinding
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.activity.BaseActivity

/**
 * In-app page for the agreement, privacy and membership links; the address comes in URL_KEY.
 */
class CommonWebView : BaseActivity<ProgressWebBinding>() {

    companion object {
        const val URL_KEY = "url_key"
    }

    override fun getLayout() = R.layout.common_web_view

    override fun initView() {
        super.initView()
        dataBinding.commonTitle.ivLeft.setOnClickListener { finish() }
        dataBinding.webView.webViewClient = WebViewClient()
        dataBinding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                dataBinding.progressBar.progress = newProgress
                dataBinding.progressBar.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
            }

            override fun onReceivedTitle(view: WebView, title: String?) {
                dataBinding.commonTitle.setTitle(title)
            }
        }
        dataBinding.webView.loadUrl(intent.getStringExtra(URL_KEY) ?: "")
    }
}
