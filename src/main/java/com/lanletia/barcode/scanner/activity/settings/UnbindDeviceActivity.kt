/*
 * Lists the user's bound devices and lets them pick devices to unbind. The view model holds the
 * device list and LiveData flags that drive the layout through data binding: refreshing marks edit
 * mode, unbinding marks select-all, and unbound marks that something is selected. The selection
 * handlers flip DeviceBean.isSelected in place, hand the same list back to the adapter and recount
 * it for the title. The action button passes the selected ids to UnbindVerifyActivity. A separate
 * path gets an Alipay or WeChat order from the cloud service, runs the payment, then dispatches
 * paySuccessUnbindDevices and reloads the list.
 */
package com.lanletia.barcode.scanner.activity.settings

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.lanletia.barcode.scanner.BCApplication
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.activity.BaseActivity
import com.lanletia.barcode.scanner.activity.common.CommonWebView
import com.lanletia.barcode.scanner.bean.DeviceBean
import com.lanletia.barcode.scanner.utils.SPUtils
import adapter.DeviceAdapter
import cloud.dalvetec.ChangeListener
import app.databinding.RecyclerPanelBindingBase
import decoration.DividerItemDecoration
import app.dialog.LoadingDialogManager
import event.UnbindDeviceSuccessEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import app.util.PayResult
import app.viewmodel.DeviceUnbindViewModel
import app.pay.WeChatPay
import app.pay.WeChatPayCallback
import java.math.BigDecimal
import java.net.URLDecoder

//解绑设备
class UnbindDeviceActivity : BaseActivity<RecyclerPanelBindingBase>() {

    /**
     * Shared with the layout through data binding, and read by DeviceSelectListener through its
     * activity reference, so every screen element sees the same flags and list.
     */
    private val viewModel by viewModels<DeviceUnbindViewModel>()

    /**
     * Set once from the USER_ID extra. It is used both for loading devices and for handing off to
     * the verify screen.
     */
    private var userID: String = ""

    /**
     * Lazy so the click listener can receive both this activity and the adapter instance it is
     * attached to. It is built on first use by the observer or the RecyclerView setup.
     */
    private val bindDevicesAdapter by lazy {
        DeviceAdapter()
            .apply { setOnItemClickListener(DeviceSelectListener(this@UnbindDeviceActivity, this)) }
    }

    override fun getLayout(): Int {
        return R.layout.activity_unbind_device
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        dataBinding.viewModel = viewModel

        // Without a lifecycle owner, LiveData values bound in the layout would not refresh the
        // views.
        dataBinding.setLifecycleOwner(this)

        // A missing extra leaves userID empty. A missing key becomes the literal text "null",
        // because the string template converts a null value.
        if (userID.isEmpty()) {
            val extras = intent.extras
            extras?.let {
                userID = "${it.getString("USER_ID")}"
            }
        }

        // The load is started before the observer is attached. LiveData still hands the latest
        // value to the new observer, so no result is lost.
        viewModel.loadUserDevices(userID = userID)

        viewModel.devices.observe(this) {
            // Every list update from the view model redraws rows without selection boxes.
            // Edit-mode redraws happen only in the handlers below.
            bindDevicesAdapter.setItems(items = viewModel.devices.value, showEditBox = false)
        }

        with(dataBinding.recyclerView) {
            adapter = bindDevicesAdapter

            layoutManager = LinearLayoutManager(context)

            addItemDecoration(
                DividerItemDecoration(
                    context, RecyclerView.VERTICAL,
                    resources.getDimensionPixelSize(R.dimen.divider_height), 0
                )
            )
        }

    }

    override fun initView() {
        super.initView()

        dataBinding.titleBinding.ivLeft.setOnClickListener { finish() }

        // The header acts as select-all: it flips unbinding and copies the new value onto every
        // device. With three devices and unbinding false, all three become 1, the title shows 3
        // and unbound becomes true. unbinding must already hold a Boolean, because the cast fails
        // on null.
        dataBinding.headerLayout.setOnClickListener {
            viewModel.unbinding.value = !(viewModel.unbinding.value as Boolean)

            (viewModel.devices.value)?.let {
                for (deviceBean in it) {
                    deviceBean.isSelected = if ((viewModel.unbinding.value as Boolean)) 1 else 0
                }

                val selectedDevices: List<DeviceBean> = it.filter { device ->
                    device.isSelected == 1
                }

                viewModel.title.value = "已选择${selectedDevices.size}项"

                bindDevicesAdapter.setItems(items = it, showEditBox = true)

                // Only unbound depends on the count, and it is true when at least one device is
                // selected. The button label is set the same way in both branches.
                if (selectedDevices.isEmpty()) {
                    dataBinding.actionButton.text = "解绑"
                    viewModel.unbound.value = false
                } else {
                    viewModel.unbound.value = true
                    dataBinding.actionButton.text = "解绑"
                }
            } ?: kotlin.run {
                viewModel.title.value = "已选择0项"
                dataBinding.actionButton.text = "解绑"
                viewModel.unbound.value = false
                bindDevicesAdapter.setItems(emptyList(), showEditBox = true)
            }

        }

        // Toggles edit mode against refreshing, which must hold a Boolean. An empty or missing
        // list only shows a toast.
        dataBinding.titleBinding.tvBottom.setOnClickListener {
            if ((viewModel.devices.value)?.size ?: 0 > 0) {
                updateEditMode(!(viewModel.refreshing.value as Boolean))
            } else {
                toast("暂无数据可编辑哦！")
            }
        }

        dataBinding.actionButton.setOnClickListener {
            // Assumes the list has loaded, because the non-null assertion throws otherwise.
            val currentDevices = viewModel.devices.value!!
            val selectedDevices: List<DeviceBean> = currentDevices.filter { device ->
                device.isSelected == 1
            }

            // Tells the verify screen with 1 or 0 whether the device running the app is among
            // those being unbound.
            val resultCode = if (selectedDevices.any { it.isCurrentDevice }) {
                1
            } else {
                0
            }

            // Ids are joined with commas, so "a" and "b" become "a,b". An empty selection produces
            // an empty string.
            val selectedDeviceIds = selectedDevices.map { it.deviceId }.joinToString(separator = ",")

            startActivity(Intent(this, UnbindVerifyActivity::class.java).apply {
                putExtra("USER_ID", userID)
                putExtra("DEVICES_STR_KEY", selectedDeviceIds)
                putExtra("IS_CONTAIN_CURRENT_DEVICE", resultCode)
            })
        }

    }

    /**
     * Handles row taps, which change selection only while refreshing is true. Outside edit mode a
     * tap does nothing.
     */
    class DeviceSelectListener(
        private val activity: UnbindDeviceActivity,
        private val adapter: DeviceAdapter,
    ) : DeviceAdapter.OnItemClickListener {
        override fun onItemClick(deviceBean: DeviceBean, position: Int) {
            if (activity.viewModel.refreshing.value == true) {
                deviceBean.isSelected = if (deviceBean.isSelected == 1) {
                    0
                } else {
                    1
                }

                // Writes the toggled bean back at its position. set needs the held list to be
                // mutable.
                val deviceBeans = activity.viewModel.devices.value?.apply {
                    set(position, deviceBean)
                }

                deviceBeans?.let {
                    // Redraws with boxes shown, because this branch runs only when refreshing is
                    // true. It then recounts the selection to update the title and the unbound
                    // flag.
                    adapter.setItems(items = it, showEditBox = activity.viewModel.refreshing.value == true)

                    val selectedDevices: List<DeviceBean> = deviceBeans.filter { device ->
                        device.isSelected == 1
                    }

                    activity.viewModel.title.value = "已选择${selectedDevices.size}项"
                    if (selectedDevices.isEmpty()) {
                        activity.viewModel.unbound.value = false
                        activity.dataBinding.actionButton.text = "解绑"
                    } else {
                        activity.viewModel.unbound.value = true
                        activity.dataBinding.actionButton.text = "解绑"
                    }
                } ?: kotlin.run {
                    activity.viewModel.title.value = "已选择0项"
                    activity.viewModel.unbound.value = false
                    activity.dataBinding.actionButton.text = "解绑"
                }
            }
        }

    }

    /**
     * Enters or leaves edit mode. Entering keeps existing selections and shows their count.
     * Leaving restores the plain title, clears every isSelected and resets unbinding, so the next
     * select-all starts from false.
     */
    private fun updateEditMode(refresh: Boolean) {
        viewModel.refreshing.value = refresh

        val faceIds = viewModel.devices.value ?: emptyList()

        if (refresh) {
            val selectedDevices: List<DeviceBean> = faceIds.filter { device -> device.isSelected == 1 }
            viewModel.title.value = "已选择${selectedDevices.size}项"
            // While editing, the toggle label switches to its cancel text, and unbound starts
            // false whatever is already selected.
            viewModel.unbindText.value = "取消"
            dataBinding.actionButton.text = "解绑"
            viewModel.unbound.value = false
        } else {
            viewModel.title.value = "设备解绑"
            viewModel.unbindText.value = "解绑"
            faceIds.forEach { it.isSelected = 0 }
            viewModel.unbinding.value = false
        }

        // refresh doubles as showEditBox, so the boxes appear exactly while in edit mode.
        bindDevicesAdapter.setItems(faceIds, refresh)
    }


    /**
     * Created during activity construction on the main thread, so the no-argument Handler binds to
     * the main looper and results from the pay thread are handled there.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == SDK_PAY_FLAG) {
                // msg.obj is the map returned by payV2 in toAliPay.
                val payResult = PayResult(msg.obj as Map<String, String>)
                val resultInfo = payResult.result
                val resultStatus = payResult.resultStatus
                // Status "9000" takes the success path, "6001" shows the cancelled toast, and any
                // other status shows the failure toast.
                if (TextUtils.equals(resultStatus, "9000")) {
                    toast("付款成功")

                    // The order number comes from out_trade_no inside the nested response object.
                    // A missing key makes JSONObject throw.
                    val resultJson = JSONObject(resultInfo)
                    val alipayTradeAppPayResponse =
                        resultJson.getJSONObject("alipay_trade_app_pay_response")
                    val orderNo = alipayTradeAppPayResponse.getString("out_trade_no")

                    paySuccess(orderCode = orderNo, payType = "AliPay")

                } else {
                    if (TextUtils.equals(resultStatus, "6001")) {
                        toast("您已取消付款！")
                    } else {
                        toast("付款失败！请重试~")
                    }
                }
            }
        }
    }

    /**
     * Opens the given URL in the shared in-app web view.
     */
    private fun jumpCommonWebView(url: String) {
        startActivity(Intent(this, CommonWebView::class.java).apply {
            putExtra(CommonWebView.URL_KEY, url)
        })
    }

    /**
     * Runs after either payment succeeds. It sends the selected device ids, the stored user's _id
     * and the pay type to the cloud function. USER_INFO must hold JSON with an _id, or getString
     * throws.
     */
    private fun paySuccess(orderCode: String, payType: String) {
        LoadingDialogManager.getInstance().show(content = "解绑中...", cancelable = true)

        val userInfo: String = SPUtils.getValue("USER_INFO", "{}")
        val userJson = JSONObject(userInfo)

        val devices = viewModel.devices.value!!.filter { it.isSelected == 1 }
            .map { deviceBean -> deviceBean.deviceId }.joinToString(separator = ",")

        val params = mapOf(
            "devices" to devices,
            "userID" to userJson.getString("_id"),
            "payType" to payType
        )

        BCApplication.cloudService().dispatch(fieldName = "paySuccessUnbindDevices", value = params,
            changeListener = object :
                ChangeListener {
                override fun onFieldChanged(msg: String, error: String?, data: Any?) {
                    // An expired login ticket signs the user out and clears the stored user and
                    // login flag. Any other error only dismisses the loading dialog.
                    if ("$error".contains("AUTH_INVALID_CUSTOM_LOGIN_TICKET")) {
                        toast("登录过期！请重新登录~")
                        BCApplication.cloudService().dispatch(fieldName = "authSignOut", value = "")
                        SPUtils.putValue("USER_INFO", "")
                        SPUtils.putValue("IS_LOGIN", false)
                    } else {
                        LoadingDialogManager.getInstance().dismissDialog()
                    }
                }

                // Only a non-null reply counts as success. It leaves edit mode, reloads the
                // devices and confirms with a toast.
                override fun onChange(data: Any?) {
                    LoadingDialogManager.getInstance().dismissDialog()
                    data?.let {
                        updateEditMode(false)
                        viewModel.loadUserDevices(userID = userID)
                        toast("解绑成功!")
                    }
                }

            })
    }

    /**
     * Asks the cloud service for a signed Alipay order covering the selected devices, then hands
     * the order string to toAliPay.
     */
    private fun startAliPayGetSignAndPay() {
        LoadingDialogManager.getInstance().show(content = "打开支付宝...", cancelable = true)

        val userInfo: String = SPUtils.getValue("USER_INFO", "{}")
        val userJson = JSONObject(userInfo)

        val selectedDevices = viewModel.devices.value!!.filter { it.isSelected == 1 }
        val devices = selectedDevices.map { deviceBean -> deviceBean.deviceId }.joinToString(separator = ",")

        // The price is the selected count times 9.8 in BigDecimal, which avoids binary rounding: 3
        // devices give 29.4, sent as "29.4".
        val price: BigDecimal = BigDecimal(selectedDevices.size).multiply(BigDecimal("9.8"))

        val params = mapOf(
            "phone" to userJson.getString("phone"),
            "vipYear" to "98",
            "price" to price.toString(),
            "otherData" to devices
        )

        BCApplication.cloudService()
            .dispatch(fieldName = "getAlipaySign", value = params, changeListener = object :
                ChangeListener {
                override fun onFieldChanged(msg: String, error: String?, data: Any?) {
                    if ("$error".contains("AUTH_INVALID_CUSTOM_LOGIN_TICKET")) {
                        toast("登录过期！请重新登录~")
                        BCApplication.cloudService().dispatch(fieldName = "authSignOut", value = "")
                        SPUtils.putValue("USER_INFO", "")
                        SPUtils.putValue("IS_LOGIN", false)
                    }
                    LoadingDialogManager.getInstance().dismissDialog()
                }

                override fun onChange(data: Any?) {
                    data?.let { orderData ->
                        val result = JSONObject(orderData.toString())
                        // The reply must contain a data object. Its orderInfo is URL-decoded
                        // before being given to the Alipay SDK.
                        if (result.has("data")) {
                            val resultStr = result.getJSONObject("data").getString("orderInfo")
                            toAliPay(
                                resultEncodeStr = URLDecoder.decode(
                                    resultStr,
                                    "UTF-8"
                                )
                            )
                        } else {
                            LoadingDialogManager.getInstance().dismissDialog()
                            toast("打开支付宝失败！请检查网络后重试~")
                        }
                    } ?: kotlin.run {
                        LoadingDialogManager.getInstance().dismissDialog()
                    }
                }

            })
    }

    /**
     * Read only when a message is sent or handled, after construction, so declaring it after
     * mHandler is harmless.
     */
    private val SDK_PAY_FLAG = 1

    private fun toAliPay(resultEncodeStr: String) {
        val payRunnable = Runnable {
            val alipay = PayTask(this)
            val result = alipay.payV2(resultEncodeStr, true)
            val msg = Message().apply {
                what = SDK_PAY_FLAG
                obj = result
            }
            mHandler.sendMessage(msg)
        }

        // 在子线程中发起支付，结果通过 mHandler 回到主线程
        val payThread = Thread(payRunnable)
        payThread.start()

        // The dialog closes on a fixed one-second timer, whatever the payment outcome.
        Handler(Looper.getMainLooper()).postDelayed({
            LoadingDialogManager.getInstance().dismissDialog()
        }, 1000)
    }

    /**
     * Builds the same order request as the Alipay path but asks for a WeChat signature.
     */
    private fun startWXGetSignAndPay() {
        LoadingDialogManager.getInstance().show(content = "打开微信...", cancelable = true)

        val userInfo: String = SPUtils.getValue("USER_INFO", "{}")

        val selectedDevices = viewModel.devices.value!!.filter { it.isSelected == 1 }
        val devices = selectedDevices.map { deviceBean -> deviceBean.deviceId }.joinToString(separator = ",")

        val userJson = JSONObject(userInfo)
        val price: BigDecimal = BigDecimal(selectedDevices.size).multiply(BigDecimal("9.8"))

        val params = mapOf(
            "phone" to userJson.getString("phone"),
            "vipYear" to "98",
            "price" to price.toString(),
            "otherData" to devices
        )

        BCApplication.cloudService()
            .dispatch(fieldName = "getWXPaySign", value = params, changeListener = object :
                ChangeListener {
                override fun onFieldChanged(msg: String, error: String?, data: Any?) {
                    if ("$error".contains("AUTH_INVALID_CUSTOM_LOGIN_TICKET")) {
                        toast("登录过期！请重新登录~")
                        BCApplication.cloudService().dispatch(fieldName = "authSignOut", value = "")
                        SPUtils.putValue("USER_INFO", "")
                        SPUtils.putValue("IS_LOGIN", false)
                    }
                    LoadingDialogManager.getInstance().dismissDialog()
                }

                override fun onChange(data: Any?) {
                    data?.let { orderData ->
                        val result = JSONObject(orderData.toString())
                        if (result.has("data")) {
                            val resultJson = result.getJSONObject("data")
                            // Only code 100 continues to payment. The message object becomes the
                            // WeChat request, and outTradeNo becomes the order code.
                            if (resultJson.getInt("code") == 100) {
                                val wechatJson = resultJson.getJSONObject("message")
                                val orderNo = resultJson.getString("outTradeNo")

                                toWeChatPay(messageJson = wechatJson, orderCode = orderNo)
                            }
                        } else {
                            LoadingDialogManager.getInstance().dismissDialog()
                            toast("打开微信失败！请检查网络后重试~")
                        }
                    } ?: kotlin.run {
                        LoadingDialogManager.getInstance().dismissDialog()
                    }
                }

            })
    }

    /**
     * Each callback except onStart ends by dismissing the loading dialog. onStart shows it again
     * while WeChat opens.
     */
    private fun toWeChatPay(messageJson: JSONObject, orderCode: String) {
        WeChatPay(applicationContext)
            .pay(messageJson = messageJson, callback = object : WeChatPayCallback {
                override fun onCancel() {
                    toast("您已取消付款！")
                    LoadingDialogManager.getInstance().dismissDialog()
                }

                override fun onSuccess() {
                    toast("付款成功")

                    // A successful payment goes on to the same server-side unbind that the Alipay
                    // path uses.
                    paySuccess(orderCode = orderCode, payType = "WeChat")

                    LoadingDialogManager.getInstance().dismissDialog()
                }

                override fun onAuthDenied() {
                    toast("微信支付授权失败！")
                    LoadingDialogManager.getInstance().dismissDialog()
                }

                override fun onStart() {
                    LoadingDialogManager.getInstance().show(content = "打开微信...", cancelable = true)
                }

                override fun onError(code: Int?, errorMsg: String?) {
                    toast("付款失败！请重试~ ($errorMsg)")
                    LoadingDialogManager.getInstance().dismissDialog()
                }

            })
    }

    /**
     * false asks BaseActivity for light status-bar text.
     */
    override fun isStatusBarTextBlack(): Boolean {
        return false
    }

    /**
     * Opts into event bus registration so the subscriber below receives events.
     */
    override fun needRegisterEventBus(): Boolean {
        return true
    }

    /**
     * Runs on the main thread because it touches LiveData and the adapter. It leaves edit mode,
     * clearing selections, and reloads the list from the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleUnbindDeviceSuccessEvent(event: UnbindDeviceSuccessEvent) {
        updateEditMode(false)
        viewModel.loadUserDevices(userID = userID)
    }

}
