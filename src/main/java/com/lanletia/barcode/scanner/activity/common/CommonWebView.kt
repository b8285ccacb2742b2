package com.lanletia.barcode.scanner.activity.common

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import app.databinding.WebViewBaseBinding
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.activity.BaseActivity

//通用WebView，打开协议、隐私政策、会员说明等页面
class CommonWebView : BaseActivity<WebViewBaseBinding>() {

    companion object {
        const val URL_KEY = "URL_KEY"
    }

    override fun getLayout() = R.layout.common_web_view

    override fun initView() {
        super.initView()
        dataBinding.commonTitle.ivLeft.setOnClickListener { finish() }
        dataBinding.webView.webViewClient = WebViewClient()
        dataBinding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                dataBinding.progressBar.progress = newProgress
                dataBinding.progressBar.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
            }
        }
        dataBinding.webView.loadUrl(intent.getStringExtra(URL_KEY) ?: "")
    }
}
