/*
 * Shows an about screen whose back arrow closes it and whose two rows each open CommonWebView on a
 * fixed agreement page, passing the address as an intent extra under CommonWebView.URL_KEY.
 */
package com.lanletia.barcode.scanner.activity.settings

import android.content.Intent
import android.os.Bundle
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.activity.BaseActivity
import com.lanletia.barcode.scanner.activity.common.CommonWebView
import app.databinding.AbstractIconBinding

class AboutUsActivity : BaseActivity<AbstractIconBinding>() {

    override fun getLayout() = R.layout.activity_settings_aboutus

    override fun isStatusBarTextBlack() = false

    override fun initData(b: Bundle?) {
        super.initData(b)
    }

    override fun initView() {
        super.initView()
        // The back arrow in the shared title bar just finishes this activity.
        dataBinding!!.commonTitle.ivLeft.setOnClickListener { finish() }
        //打开WebView窗口
        dataBinding!!.subtitleView.setOnClickListener { jumpCommonWebView("http://www.scanner-app.example/agreement/app_agreement_hw.html") }
        dataBinding!!.actionView.setOnClickListener { jumpCommonWebView("http://www.scanner-app.example/agreement/app_privacy_hw.html") }
    }

    /**
     * Shared by both rows, which differ only in the address they pass.
     */
    fun jumpCommonWebView(url: String) {
        //跳转到通用WebView
        var intent = Intent(this, CommonWebView::class.java)
        intent.putExtra(CommonWebView.URL_KEY, url)
        startActivity(intent)
    }
}
