/*
 * Settings tab that sends each row's tap to another screen, to the update check or to a share
 * chooser, and shows the signed-in account's phone and plan. Login state and the user record are
 * read from SPUtils under IS_LOGIN and USER_INFO on each tap and on each resume. This lets the
 * screen pick up changes made by the screens it opens once the user comes back.
 */
package com.lanletia.barcode.scanner.fragment.settings

import android.content.Intent
import androidx.fragment.app.viewModels
import about.AboutViewModel
import app.databinding.AboutFragmentBinding
import app.update.UpdateChecker
import com.google.gson.Gson
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.activity.login.LoginVeriActivity
import com.lanletia.barcode.scanner.activity.recycle.RecycleBinActivity
import com.lanletia.barcode.scanner.activity.settings.AboutUsActivity
import com.lanletia.barcode.scanner.activity.settings.MemberCenterActivity
import com.lanletia.barcode.scanner.activity.settings.ScanSettingActivity
import com.lanletia.barcode.scanner.activity.settings.UnbindDeviceActivity
import com.lanletia.barcode.scanner.activity.settings.UserInfoActivity
import com.lanletia.barcode.scanner.bean.UserBean
import com.lanletia.barcode.scanner.fragment.BaseFragment
import com.lanletia.barcode.scanner.support.SupportActivity
import com.lanletia.barcode.scanner.utils.SPUtils
import org.json.JSONObject

/**
 * 设置页签：账号、会员、扫描设置、回收站、版本、关于、分享、解绑设备、意见反馈
 */
class SettingsFragment : BaseFragment<AboutFragmentBinding>() {
    /**
     * Scoped to this fragment and handed to the layout binding as the first step of initViews.
     */
    private val viewModel: AboutViewModel by viewModels()

    override fun getLayoutId(): Int = R.layout.fragment_settings

    override fun initViews() {
        dataBinding.setViewModel(viewModel)
        val context = requireContext()
        dataBinding.layoutOne.setOnClickListener {
            if (isLogin()) {
                // A missing USER_INFO entry falls back to "{}", so Gson still returns a UserBean
                // object rather than null, and the whole bean goes to the next screen as an extra.
                val user = Gson().fromJson(SPUtils.getValue("USER_INFO", "{}"), UserBean::class.java)
                startActivity(Intent(context, UserInfoActivity::class.java).putExtra("UserBeanKey", user))
            } else {
                open(LoginVeriActivity::class.java)
            }
        }
        dataBinding.layoutEight.setOnClickListener { open(MemberCenterActivity::class.java) }
        dataBinding.layoutThree.setOnClickListener { open(ScanSettingActivity::class.java) }
        dataBinding.layoutTwo.setOnClickListener { open(RecycleBinActivity::class.java) }
        // The update check is given the hosting activity, not just a context.
        dataBinding.layoutSix.setOnClickListener { UpdateChecker.check(requireActivity()) }
        dataBinding.layoutFive.setOnClickListener { open(AboutUsActivity::class.java) }
        dataBinding.layoutNine.setOnClickListener {
            // The shared text is the app name plus a fixed description. The chooser lets the user
            // pick the target app on each share.
            val text = "${getString(R.string.app_name)}：扫码、批量扫描、生成条码二维码"
            val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
            startActivity(Intent.createChooser(share, "分享"))
        }
        // Both need an account; without one the login opens instead
        dataBinding.layoutFour.setOnClickListener {
            if (isLogin()) {
                // Only the account id is passed on. Unlike the optString calls in refreshAccount,
                // getString requires _id to be present in the stored record.
                val userId = JSONObject(SPUtils.getValue("USER_INFO", "{}")).getString("_id")
                startActivity(Intent(context, UnbindDeviceActivity::class.java).putExtra("USER_ID", userId))
            } else {
                open(LoginVeriActivity::class.java)
            }
        }
        dataBinding.layoutSeven.setOnClickListener {
            open(if (isLogin()) SupportActivity::class.java else LoginVeriActivity::class.java)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from login, user info or member screens updates the
        // phone and plan texts.
        refreshAccount()
    }

    /**
     * Public, so other code can also ask for a refresh. It returns early while the fragment is not
     * added, so an early or late call touches no views.
     */
    fun refreshAccount() {
        if (!isAdded) return
        if (isLogin()) {
            val user = JSONObject(SPUtils.getValue("USER_INFO", "{}"))
            dataBinding.textTwelve.text = user.optString("phone")
            // A record without isVIP reads as false through optBoolean and shows the basic plan.
            dataBinding.textFive.text = if (user.optBoolean("isVIP")) "VIP正式版" else "基础版"
        } else {
            dataBinding.textTwelve.text = "未登录"
            dataBinding.textFive.text = "点击登录，同步会员权益"
        }
    }

    /**
     * Reads false when the flag was never stored.
     */
    private fun isLogin(): Boolean = SPUtils.getValue("IS_LOGIN", false)

    /**
     * Used for screens that are started with no extras.
     */
    private fun open(cls: Class<*>) {
        startActivity(Intent(requireContext(), cls))
    }
}
