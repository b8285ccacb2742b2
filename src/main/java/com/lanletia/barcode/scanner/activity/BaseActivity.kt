/*
 * Provides a shared base for the app's data-binding screens. onCreate inflates the layout from
 * getLayout into dataBinding, registers the activity with AppManager and, when asked, with the
 * event bus, then styles the status bar and calls initData before initView. onDestroy undoes those
 * registrations and cancels the MainScope coroutines the class delegates to. onResume and onPause
 * keep BCApplication.resumedActivityCount in step. The remaining members are helpers that
 * subclasses call: toasts, a reused message dialog, keyboard hiding and a membership check that
 * opens the member center when it fails.
 */
package com.lanletia.barcode.scanner.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.dialog.LoadingDialogManager
import app.dialog.MessageDialog
import app.util.DateUtils
import com.lanletia.barcode.scanner.BCApplication
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.activity.settings.MemberCenterActivity
import com.lanletia.barcode.scanner.utils.AppManager
import com.lanletia.barcode.scanner.utils.BCUtils
import com.lanletia.barcode.scanner.utils.SPUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.json.JSONObject
import www.sanju.motiontoast.MotionToast
import www.sanju.motiontoast.MotionToastStyle

/**
 * Delegating CoroutineScope to MainScope() means coroutines launched from a subclass run on the
 * main thread, and the single cancel() in onDestroy stops all of them together.
 */
abstract class BaseActivity<T : ViewDataBinding> : AppCompatActivity(), CoroutineScope by MainScope() {

    /**
     * Assigned in onCreate, so reading it before super.onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dataBinding: T
    /**
     * Created on the first showToastDialog call and reused after that, so repeated messages update
     * one dialog instead of stacking new ones.
     */
    private var toastDialog: MessageDialog? = null
    /**
     * Lazy and based on the runtime class, so a subclass gets its own simple name, such as
     * BatchAddInterceptActivity.
     */
    val TAG: String by lazy { javaClass.simpleName }


    /**
     * Both branches add LAYOUT_FULLSCREEN so content draws under the status bar, which is then
     * made transparent; only the light-status-bar flag switches the icons to dark.
     */
    private fun initStatusBar() {
        if (isStatusBarTextBlack()) {
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        } else {
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        }
        window.statusBarColor = Color.TRANSPARENT
    }

    @LayoutRes
    abstract fun getLayout(): Int
    open fun isStatusBarTextBlack(): Boolean = true
    open fun initData(savedInstanceState: Bundle?) {}

    open fun initView() {}
    open fun needRegisterEventBus(): Boolean = false
    open fun interceptIntentOnResume(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before initData and initView run, because subclasses reach their
        // views through dataBinding.
        dataBinding = DataBindingUtil.setContentView(this, getLayout());
        dataBinding.lifecycleOwner = this;
        AppManager.getInstance().register(this);
        if (needRegisterEventBus()) BCUtils.registerEventBus(this);
        initStatusBar();
        // initData runs before initView, so a subclass can attach its view model to the binding
        // before wiring listeners.
        initData(savedInstanceState)
        initView();
    }

    override fun onDestroy() {
        // needRegisterEventBus is asked again here, so an override must return the same value in
        // onCreate and onDestroy for registration and unregistration to pair up.
        if (needRegisterEventBus()) BCUtils.unregisterEventBus(this);
        cancel()
        AppManager.getInstance().unregister(this);
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        // Each onResume adds one and each onPause removes one, so the count tracks how many of
        // these activities are between onResume and onPause.
        BCApplication.resumedActivityCount = BCApplication.resumedActivityCount - 1
    }


    override fun onResume() {
        super.onResume()
        // Runs every time the activity returns to the foreground, not only once after creation.
        LoadingDialogManager.getInstance().attach(this);
        BCApplication.resumedActivityCount = BCApplication.resumedActivityCount + 1
        interceptIntentOnResume()
    }


    override fun onStop() {
        super.onStop()
    }


    fun toast(res: String, gravity: Int = Gravity.BOTTOM) {
        Toast.makeText(this, res, Toast.LENGTH_SHORT).apply {
            setGravity(gravity, 0, 0)
            show()
        }
    }

    fun toast(@StringRes res: Int, gravity: Int = Gravity.BOTTOM) {
        Toast.makeText(this, getString(res), Toast.LENGTH_SHORT).apply {
            setGravity(gravity, 0, 0)
            show()
        }
    }

    /**
     * Only this toast lets the caller choose the duration; the other two styles use a fixed 1000.
     */
    fun showSuccessToast(title: String, msg: String, duration: Long = 1000) {
        MotionToast.createToast(
            this,
            title,
            msg,
            MotionToastStyle.SUCCESS,
            Gravity.BOTTOM,
            duration,
            ResourcesCompat.getFont(this, R.font.helveticabold)
        )
    }

    /**
     * Uses the WARNING style.
     */
    fun showInfoToast(title: String, msg: String) {
        MotionToast.createToast(
            this,
            title,
            msg,
            MotionToastStyle.WARNING,
            Gravity.BOTTOM,
            1000,
            ResourcesCompat.getFont(this, R.font.helveticabold)
        )
    }

    fun showErrorToast(title: String, msg: String) {
        MotionToast.createToast(
            this,
            title,
            msg,
            MotionToastStyle.ERROR,
            Gravity.BOTTOM,
            1000,
            ResourcesCompat.getFont(this, R.font.helveticabold)
        )
    }

    /**
     * On the first call the dialog is built with the title and message; later calls only replace
     * its content before showing it again.
     */
    fun showToastDialog(title: String, msg: String) {
        if (toastDialog == null) {
            toastDialog = MessageDialog(
                this,
                title,
                msg,
            )
            toastDialog?.setCancelable(true)
            toastDialog?.setCanceledOnTouchOutside(true)
        } else {
            toastDialog?.setContent(title, msg)
        }
        toastDialog?.show()
    }

    fun dismissToastDialog() {
        // Dismisses only while the dialog is showing, so calling it when nothing is open does
        // nothing.
        if (toastDialog != null && (toastDialog as MessageDialog).isShowing) {
            toastDialog?.dismiss()
        }
    }


    /**
     * 隐藏键盘
     */
    fun hideKeyboard() {
        val inputManager: InputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the decor view's window token, so the keyboard is hidden whichever view has focus.
        inputManager.hideSoftInputFromWindow(
            window?.decorView?.windowToken,
            0
        )

    }

    //打开会员中心
    fun jumpToMemberCenter() {
        val intent = Intent(this, MemberCenterActivity::class.java)
        startActivity(intent)
    }

    //验证用户是否可以继续操作
    fun checkUserAccountVIPCanContinue(): Boolean {
        // The checks stop at the first failure in this order: not logged in, not VIP, then
        // expired. The first two open the member center silently; the third also shows a toast.
        if (!(SPUtils.getValue(
                "IS_LOGIN",
                false
            ) as Boolean)
        ) {
            jumpToMemberCenter();
            return false
        }
        // With no stored USER_INFO the string is "{}", and getBoolean then throws JSONException
        // because isVIP is missing.
        val userInfoJson = JSONObject(SPUtils.getValue("USER_INFO", "{}") as String)
        if (!userInfoJson.getBoolean("isVIP")) {
            jumpToMemberCenter();
            return false
        }
        // expireDate must be present and match the pattern yyyy-MM-dd HH:mm:ss used below.
        val endDate = userInfoJson.getString("expireDate")
        var isExpired = 0
        if (userInfoJson.has("isExpired")) {
            isExpired = userInfoJson.optInt("isExpired", 0)
        }
        //判断是否过期
        if (DateUtils.now().after(DateUtils.parseDate(endDate, "yyyy-MM-dd HH:mm:ss")) || isExpired == 1) {
            toast("Sorry,会员已过期！\n此功能需续费后才能使用哦~")
            jumpToMemberCenter()
            return false
        }
        return true;
    }
}
