/*
 * Shows the signed-in user's details through UserInfoViewModel and offers three actions, routed by
 * one click listener: opening the account logoff screen, signing out, and opening the member
 * centre. Sign-out dispatches the cloud sign-out and shows a loading dialog. After 500 ms it
 * clears the stored user info and login flag, posts UserUpdatedEvent and closes.
 */
package com.lanletia.barcode.scanner.activity.settings

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.lanletia.barcode.scanner.BCApplication
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.activity.BaseActivity
import com.lanletia.barcode.scanner.utils.SPUtils
import app.databinding.ConfirmBaseBinding
import app.dialog.LoadingDialogManager
import event.UserUpdatedEvent
import org.greenrobot.eventbus.EventBus
import app.viewmodel.UserInfoViewModel

//用户基本信息页面
class UserInfoActivity : BaseActivity<ConfirmBaseBinding>() {
    /**
     * Obtained through ViewModelProvider with this activity as owner, so the same instance
     * survives configuration changes.
     */
    val viewModel: UserInfoViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(application)
        ).get(
            UserInfoViewModel::class.java
        )
    }

    override fun getLayout(): Int {
        return R.layout.activity_user_info
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        dataBinding.viewModel = viewModel
        dataBinding.lifecycleOwner = this
        // Editing mode is switched on before the bundle is loaded.
        viewModel.editing = true;
        // Extras are read on first creation; on recreation the saved state bundle is passed to
        // loadFromBundle instead.
        if (savedInstanceState == null) {
            val bundle = intent.extras
            if (bundle != null) {
                viewModel.loadFromBundle(bundle)
            }
        } else {
            viewModel.loadFromBundle(savedInstanceState)
        }
    }

    override fun initView() {
        super.initView()
        dataBinding.commonTitle.ivLeft.setOnClickListener { view ->
            this.onBackClicked(
                view
            )
        }
        // All three views share one listener that branches on the view id.
        dataBinding.cancelButton.setOnClickListener(clickListener)
        dataBinding.confirmButton.setOnClickListener(clickListener)
        dataBinding.statusText.setOnClickListener(clickListener)
    }

    override fun isStatusBarTextBlack(): Boolean {
        return false
    }

    private fun onBackClicked(v: View) {
        finish()
    }

    /**
     * As a property initializer this runs during construction, so it is already set when initView
     * attaches it.
     */
    private val clickListener = View.OnClickListener { view -> this.onItemClicked(view) }
    private fun onItemClicked(view: View) {
        when (view.id) {
            R.id.cancelButton -> {
                //注销账号
                val intent = Intent(this, UserLogoffActivity::class.java)
                startActivity(intent)
            }

            R.id.confirmButton -> {
                //退出登录
                //显示：退出中... 的加载动画
                BCApplication.cloudService().dispatch("authSignOut", "")
                LoadingDialogManager.getInstance().show("退出中...", true)
                // The local logout runs on the main thread after a fixed 500 ms, without waiting
                // for any result of the sign-out dispatch.
                Handler(Looper.getMainLooper()).postDelayed({
                    logout()
                }, 500)
            }

            R.id.status_text -> {
                //状态文本点击
                if (viewModel.expired.value!! || !viewModel.vip.value!!) {
                    //已过期或非会员时关闭当前页面
                    finish();
                }
                //跳转到会员中心
                val intent = Intent(this, MemberCenterActivity::class.java)
                startActivity(intent)
            }
        }
    }

    private fun logout() {
        //清除本地用户信息以及登录状态
        SPUtils.putValue("USER_INFO", "")
        SPUtils.putValue("IS_LOGIN", false)
        //发送用户资料数据更新完成事件
        EventBus.getDefault().post(UserUpdatedEvent())
        LoadingDialogManager.getInstance().dismissDialog()
        toast("退出登录成功！")
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
