/*
 * Base for data-binding fragments that wires layout inflation, a per-fragment coroutine scope,
 * optional EventBus registration, status bar styling and a membership check. Subclasses supply
 * getLayoutId and may override the boolean hooks, initViews and initData. onViewCreated runs
 * setupStatusBar, then initViews, then initData, so both init hooks can use dataBinding. The Job
 * is created in onCreate and cancelled in onDestroy, so launched work lives as long as the
 * fragment, not its view.
 */
package com.lanletia.barcode.scanner.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.lanletia.barcode.scanner.activity.settings.MemberCenterActivity
import com.lanletia.barcode.scanner.utils.BCUtils
import com.lanletia.barcode.scanner.utils.SPUtils
import event.ToastEvent
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import app.util.DateUtils

/**
 * Inflates getLayoutId() in onCreateView. It also serves as a coroutine scope on the main thread,
 * tied to a Job that lives from onCreate to onDestroy.
 */
@Suppress("UNCHECKED_CAST")
abstract class BaseFragment<T : ViewDataBinding> : Fragment(), CoroutineScope {
    lateinit var job: Job // Job 用于管理协程的生命周期
    /**
     * It is lateinit and assigned in onCreateView, so reading it before then throws.
     */
    lateinit var dataBinding: T

    val TAG: String by lazy {
        this@BaseFragment.javaClass.simpleName
    }
    abstract fun getLayoutId(): Int

    /**
     * job is lateinit and set in onCreate, so reading this context before onCreate throws
     * UninitializedPropertyAccessException.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * 修改状态栏深浅模式
     */
    open fun isLightStatusBar(): Boolean = false


    /**
     * 是否注册eventBus 默认不注册
     */
    open fun isEventBusEnabled(): Boolean = false

    open fun initViews() {}

    open fun initData(savedInstanceState: Bundle?) {}


    //生命周期
    override fun onAttach(context: Context) {
        super.onAttach(context)
        "$TAG -- onAttach"
        // This registration pairs with the unregistration in onDetach. isEventBusEnabled must
        // return the same value at both points, or the fragment stays registered.
        if (isEventBusEnabled()) {
            BCUtils.registerEventBus(this)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        "$TAG -- onCreate"
        job = Job() // 初始化 Job

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = DataBindingUtil.inflate<T>(inflater, getLayoutId(), container, false)
        dataBinding = root
        // LiveData bound in the layout refreshes only while this fragment's view is at least started.
        dataBinding.lifecycleOwner = viewLifecycleOwner
        return dataBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        "$TAG -- onDestroy"
        // Cancelling the parent Job cancels every coroutine launched in this scope.
        job.cancel() // 取消 Job，清理协程资源
    }

    override fun onDetach() {
        super.onDetach()
        "$TAG -- onDetach"
        if (isEventBusEnabled()) {
            BCUtils.unregisterEventBus(this)
        }
    }

    override fun onPause() {
        super.onPause()
        "$TAG -- onPause"
    }

    override fun onResume() {
        super.onResume()
        "$TAG -- onResume"
    }

    override fun onStop() {
        super.onStop()
        "$TAG -- onStop"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //设置状态栏穿透效果
        setupStatusBar()
        initViews() // 视图操作
        initData(savedInstanceState) // 数据初始化
    }

    /**
     * 配置状态栏
     */
    fun setupStatusBar() {
        val isLightStatusBar = isLightStatusBar()
        // Both branches also set LAYOUT_FULLSCREEN, so content draws under the transparent status
        // bar. The ?. chain makes this do nothing when no activity is attached.
        if (isLightStatusBar) {
            // 设置状态栏字体为深色
            activity?.window?.decorView?.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        } else {
            // 设置状态栏字体为浅色
            activity?.window?.decorView?.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        }

        // 设置状态栏透明
        activity?.window?.statusBarColor = Color.TRANSPARENT
    }

    /**
     * Shows nothing itself; it posts a ToastEvent on the default EventBus for a subscriber to
     * display.
     */
    fun toast(content: String, gravity: Int = Gravity.BOTTOM) {
        EventBus.getDefault().post(
           ToastEvent(content,gravity)
        )
    }

    /**
     * 校验当前的会员是否有效
     * true 会员尚在有效期内
     * false 未登录、非会员或会员已过有效期
     */
    fun checkMemberValid(): Boolean {
        if (SPUtils.getValue("IS_LOGIN", false)) {
            val userInfo = SPUtils.getValue("USER_INFO", "{}")
            val jsonObject = JSONObject(userInfo)
            // getBoolean throws JSONException when isVIP is absent, so the stored user info must
            // carry it once IS_LOGIN is true. The default "{}" alone would throw here.
            val isVIp = jsonObject.getBoolean("isVIP")

            if (isVIp) {
                val expireDate = jsonObject.getString("expireDate")
                val dateFormat = "yyyy-MM-dd HH:mm:ss"
                val now = DateUtils.now()
                val date = DateUtils.parseDate(expireDate, dateFormat)
                // Date.after is strict, so an expiry equal to the current time still counts as
                // valid.
                val expired = now.after(date)
                var isExpired: Int = 0
                if (jsonObject.has("isExpired")) {
                    // optInt yields 0 for a value it can't read as a number, so only an isExpired
                    // of 1 marks the membership as expired.
                    isExpired = jsonObject.optInt("isExpired")
                }
                if (expired || isExpired == 1) {
                    toast("Sorry,会员已过期！\n此功能需续费后才能使用哦~")
                    startActivity(Intent(requireContext(), MemberCenterActivity::class.java))
                    return false
                } else {
                    return true
                }
            } else {
                // Non-members go straight to MemberCenterActivity, without the expiry toast.
                startActivity(Intent(requireContext(), MemberCenterActivity::class.java))
                return false
            }

        }
        // Reached when IS_LOGIN is false. Every false result of this method opens
        // MemberCenterActivity, and requireContext throws if the fragment is not attached.
        startActivity(Intent(requireContext(), MemberCenterActivity::class.java))
        return false
    }


}
