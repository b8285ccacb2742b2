/*
 * Shows the account logoff screen bound to LogoutViewModel. Back closes it, and the logoff click
 * opens LogoffVerifyActivity.
 */
package com.lanletia.barcode.scanner.activity.settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.activity.BaseActivity
import app.databinding.ActivityUserLogoffBinding
import app.viewmodel.LogoutViewModel

//注销帐号页面
class UserLogoffActivity : BaseActivity<ActivityUserLogoffBinding>() {
    /**
     * Scoped to this activity through ViewModelProvider, so it survives configuration changes.
     */
    val viewModel: LogoutViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(application)
        )[LogoutViewModel::class.java]
    }

    override fun getLayout(): Int {
        return R.layout.activity_user_logoff
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        dataBinding.viewModel = viewModel
        dataBinding.lifecycleOwner = this
        // Sets the view model's loading flag once the binding is attached.
        viewModel.loading = true
    }

    override fun initView() {
        super.initView()
        dataBinding.titleBinding.ivLeft.setOnClickListener { view ->
            this.onBackClicked(
                view
            )
        }
        dataBinding.logoffButton.setOnClickListener(clickListener)
    }

    override fun isStatusBarTextBlack(): Boolean {
        return false
    }

    private fun onBackClicked(v: View) {
        finish()
    }

    /**
     * The listener branches on view id, so only a view whose id is btn_logoff starts
     * LogoffVerifyActivity.
     */
    private val clickListener = View.OnClickListener { view -> this.onLogoffClicked(view) }
    private fun onLogoffClicked(view: View) {
        when (view.id) {
            R.id.btn_logoff -> {
                //注销账号
                val intent = Intent(this, LogoffVerifyActivity::class.java)
                startActivity(intent)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
