/*
 * Gathers app-wide helpers in one singleton: click throttling, a scale pulse animation,
 * dp-to-pixel conversion, the one-click login screen setup, barcode image storage, phone and
 * device checks, a VIP check from stored preferences, EventBus registration and barcode format
 * names. Throttling and animation keep state in the object's private fields. isThrottled and
 * resetThrottle share lastClickTime, and pulseView depends on ScaleAnimEndListener to clear
 * isAnimating before another pulse can play. Image saving goes through getBarcodeDir, which
 * creates the storage folder on demand before createTempImageFile or saveBitmap write into it.
 */
package com.lanletia.barcode.scanner.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.text.format.DateFormat
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import app.ads.AdManagerHolder
import config.RuntimeFlags
import app.util.DateUtils
import cn.jiguang.verifysdk.api.JVerifyUIConfig
import cn.jiguang.verifysdk.api.PrivacyBean
import com.lanletia.barcode.scanner.BCApplication
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.activity.login.LoginVeriActivity
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Calendar

object BCUtils {
    /**
     * Holds the time in milliseconds of the last click that isThrottled let through; 0 means none
     * yet, so the first check passes.
     */
    private var lastClickTime: Long = 0L

    /**
     * Joins year, 1-based month and day as text with no zero padding, then parses the result as a
     * Long; lazy computes it once on first access and keeps it for the life of the object.
     */
    val today: Long by lazy {
        val calendar = Calendar.getInstance()//日历
        ("" + calendar[Calendar.YEAR] + (calendar[Calendar.MONTH] + 1) + calendar[Calendar.DAY_OF_MONTH]).toLong()
    }

    /**
     * Scales the view up and back on both axes at once; a call made while a pulse is still running
     * returns without starting another.
     */
    fun pulseView(view: View) {
        //防止动画重复播放
        if (isAnimating) return
        isAnimating = true
        //属性动画可以对属性进行操作
        //沿X轴放大缩小动画（从100%——>130%——>100%）
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.3f, 1f)
        // One repeat in REVERSE mode gives two 500 ms passes, each going 1 to 1.3 to 1, so a pulse
        // lasts about 1000 ms.
        scaleX.repeatCount = 1 //次数是2倍
        scaleX.repeatMode = ObjectAnimator.REVERSE //反向重复
        scaleX.duration = 500 //动画时间0.5
        scaleX.interpolator = AccelerateDecelerateInterpolator()
        //Y轴
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.3f, 1f)
        scaleY.repeatCount = 1 //次数是2倍
        scaleY.repeatMode = ObjectAnimator.REVERSE //反向重复
        scaleY.duration = 500 //动画时间0.5
        scaleY.interpolator = AccelerateDecelerateInterpolator()
        // Only scaleX gets the end listener, because both animators share the same duration and
        // repeats and finish together.
        scaleX.addListener(ScaleAnimEndListener())
        scaleX.start()
        scaleY.start()
    }

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel; at density 2.75, 16 dp gives 44.5,
     * which becomes 44.
     */
    @JvmStatic
    fun dp2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * Uses a second-resolution timestamp as the file-name prefix, and createTempFile adds its own
     * unique part to it, so calls within the same second still get separate files; returns null
     * when creation throws.
     */
    fun createTempImageFile(context: Context): File? {
        val timeStamp = DateFormat.format("yyyyMMddHHmmss", System.currentTimeMillis())
        return try {
            File.createTempFile(timeStamp.toString(), ".jpg", getBarcodeDir(context))
        } catch (e: Exception) {
            null
        }
    }

    //检测点击事件是否应该被处理
    fun isThrottled(duTime: Long = 600): Boolean {
        // Returns false and records the time only when more than duTime ms have passed; with
        // lastClickTime 1000 and a call at 1500, 500 is not above 600, so it returns true and
        // leaves the record unchanged.
        val currentTime = System.currentTimeMillis()
        if ((currentTime - lastClickTime) > duTime) {
            lastClickTime = currentTime
            return false
        }
        return true
    }

    /**
     * Builds the one-click login screen layout, its privacy agreement options and the confirmation
     * dialog, and adds a text entry that opens LoginVeriActivity.
     */
    @SuppressLint("ResourceAsColor")
    fun createVerifyUIConfig(context: Context): JVerifyUIConfig {
        val item1 = PrivacyBean("用户协议", "http://www.scanner.example/agreement/app_agreement_hw.html", "")
        val item2 = PrivacyBean("\n隐私政策", "http://www.scanner.example/agreement/app_privacy_hw.html", "")
        val builder = JVerifyUIConfig.Builder()

        builder.setSloganTextColor(0xFFD0D0D9.toInt())
        //logo图片y偏移量
        builder.setLogoOffsetY(103)
        //号码栏Y偏移量
        builder.setNumFieldOffsetY(190)
        //隐私选项框是否默认勾选
        builder.setPrivacyState(true)
        //设置应用logo
        builder.setLogoImgPath("icon_app")
        //设置导航栏是否透明
        builder.setNavTransparent(true)
        builder.setNavReturnImgPath("btn_back")
        builder.setCheckedImgPath(null)
        builder.setNumberColor(0xFF222328.toInt())
        builder.setLogBtnImgPath("selector_btn_normal")
        builder.setLogBtnTextColor(Color.WHITE)
        builder.setLogBtnText("一键登录")
        builder.setLogBtnOffsetY(255)
        builder.setLogBtnWidth(300)
        builder.setLogBtnHeight(45)
        builder.setAppPrivacyColor(0xFFBBBCC5.toInt(), 0xFF8998FF.toInt())
        builder.setPrivacyText("阅读并同意", "并授权当前APP获取本机号码")
        builder.setPrivacyWithBookTitleMark(true)
        builder.setPrivacyState(false)
        builder.setPrivacyCheckboxHidden(false)
        builder.setPrivacyTextCenterGravity(true)
        builder.setPrivacyTextSize(12)
        builder.setPrivacyCheckboxSize(13)
        //未勾选协议时弹出提示
        builder.enableHintToast(
            true,
            Toast.makeText(context, "请先勾选协议", Toast.LENGTH_SHORT)
        )
        //未勾选协议时弹出协议确认框
        builder.enablePrivacyCheckDialog(true)
        //协议确认弹框标题
        builder.setPrivacyCheckDialogTitleText("请阅读以下协议")
        //协议确认弹框标题大小
        builder.setPrivacyCheckDialogTitleTextSize(18)
        //协议确认弹框内容居中
        builder.setPrivacyCheckDialogContentTextGravity(Gravity.CENTER)
        //协议确认弹框内容大小
        builder.setPrivacyCheckDialogContentTextSize(14)
        //协议确认弹框内容左边距
        builder.setPrivacyCheckDialogContentTextPaddingL(10)
        //协议确认弹框内容上边距
        builder.setPrivacyCheckDialogContentTextPaddingT(5)
        //协议确认弹框内容右边距
        builder.setPrivacyCheckDialogContentTextPaddingR(10)
        //协议确认弹框内容下边距
        builder.setPrivacyCheckDialogContentTextPaddingB(5)
        //协议确认弹框登录按钮上间距
        builder.setPrivacyCheckDialogLogBtnMarginT(20)
        //协议确认弹框登录按钮下间距
        builder.setPrivacyCheckDialogLogBtnMarginB(20)
        //协议确认弹框登录按钮文字
        builder.setPrivacyCheckDialogLogBtnText("同意并登录")
        //协议确认弹框登录按钮左边距
        builder.setPrivacyCheckDialogLogBtnMarginL(10)
        //协议确认弹框登录按钮右边距
        builder.setPrivacyCheckDialogLogBtnMarginR(10)
        //协议确认弹框登录按钮图片
        builder.setPrivacyCheckDialogLogBtnImgPath("main_btn")
        //协议确认弹框登录按钮高度
        builder.setPrivacyCheckDialogLogBtnHeight(40)
        //协议确认弹框登录按钮宽度
        builder.setPrivacyCheckDialogLogBtnWidth(BCApplication.appContext.resources.displayMetrics.widthPixels - 60)
        // Passes both agreement entries together as one list.
        builder.setPrivacyNameAndUrlBeanList(listOf(item1, item2))

        //添加自定义view：手机验证码登录入口
        val params = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Pins the custom text 350 dp below the top of the parent and centers it horizontally.
        params.setMargins(0, dp2px(context, 350f), 0, 0)
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        val sampleText = TextView(context)
        sampleText.textSize = 16f
        sampleText.setTextColor(R.color.color_primary)
        sampleText.text = "手机验证码登录"
        sampleText.layoutParams = params
        sampleText.setTextColor(R.color.square_item_name)
        // The click handler starts the activity from the context the callback supplies, not from
        // the context passed to this method.
        builder.addCustomView(sampleText, false) { clickContext, _ ->
            clickContext.startActivity(
                Intent(clickContext, LoginVeriActivity::class.java)
            )
        }

        return builder.build()
    }

    /**
     * Returns the barcode folder under the app's external files directory and creates it on first
     * use; mkdirs' result is not checked.
     */
    fun getBarcodeDir(context: Context): File {
        val dir = File(context.getExternalFilesDir(null)?.absolutePath + "/barcode")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        // An empty .nomedia file tells the Android media scanner to skip this folder; if creating
        // it fails, the error is printed and the folder is still returned.
        val fn = File(dir, ".nomedia")
        if (!fn.exists()) {
            try {
                fn.createNewFile()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return dir
    }

    /**
     * Matches when the manufacturer string contains any of four substrings; contains is
     * case-sensitive, so only the spellings listed here match.
     */
    fun isHuaweiDevice(): Boolean {
        val phoneBrand = AdManagerHolder.getDeviceManufacturer()
        return phoneBrand.contains("HUAWEI") || phoneBrand.contains("CEC")
                || phoneBrand.contains("huawei") || phoneBrand.contains("honor")
    }

    /**
     * Accepts an optional +86 or 0086 prefix, then exactly 11 digits starting with 1 and a second
     * digit from 3 to 9; a second digit of 2 fails.
     */
    fun isValidPhoneNumber(num: String?): Boolean {
        return if (num.isNullOrEmpty()) false
        else "^(?:(?:\\+|00)86)?1[3-9]\\d{9}$".toRegex().matches(num)
    }

    /**
     * Returns false for restricted devices. For a logged-in user flagged isVIP, it returns whether
     * the current time is after the parsed expireDate. In every other case it returns true.
     */
    fun isVipActive(): Boolean {
        if (AdManagerHolder.isRestrictedDevice()) return false
        if (SPUtils.getValue("IS_LOGIN", false)) {
            val userInfoX = SPUtils.getValue("USER_INFO", "{}")
            // getBoolean and getString throw JSONException when a key is missing, so stored info
            // without isVIP or expireDate throws to the caller.
            val info = JSONObject(userInfoX)
            if (info.getBoolean("isVIP")) {
                val expireDate = info.getString("expireDate")
                val todayDate = DateUtils.now()
                val expireDateX =
                    DateUtils.parseDate(expireDate, "yyyy-MM-dd HH:mm:ss")
                val isVipExpired = todayDate.after(expireDateX)
                return isVipExpired
            }
        }
        return true
    }

    /**
     * The app bundles no push SDK, so accepting the agreement has no push service to start.
     */
    fun initWanPush(context: Context) {
    }

    fun initPayConfig(context: Context) {
        if (RuntimeFlags.enabled) {

        }
    }

    fun startVipPay(context: Context, vipYear: String, payId: String) {
        if (RuntimeFlags.enabled) {

        }
    }

    fun registerEventBus(o: Any) {
        // The isRegistered check lets this be called repeatedly, since EventBus throws when the
        // same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(o)) {
            "registerEventBus: ===> ${o::class.java.simpleName} "
            EventBus.getDefault().register(o)
        }
    }

    fun unregisterEventBus(o: Any) {
        // Only unregisters a subscriber that is currently registered, so it can be called for
        // objects that never registered.
        if (EventBus.getDefault().isRegistered(o)) {
            "unRegisterEventBus: ===> ${o::class.java.simpleName} "
            EventBus.getDefault().unregister(o)
        }
    }

    fun prepare(context: Context) {
    }

    /**
     * Clearing the record makes the next isThrottled call pass, whatever the time of the last
     * click.
     */
    fun resetThrottle() {
        lastClickTime = 0
    }

    /**
     * Writes the bitmap as JPEG at quality 100 into the barcode folder and returns the absolute
     * path, or an empty string if any step throws.
     */
    fun saveBitmap(context: Context, bitmap: Bitmap?): String {
        try {
            val savePath = getBarcodeDir(context).absolutePath
            // The name has second resolution, so two saves in the same second target one name and
            // FileOutputStream overwrites the earlier file.
            val saveFile = File(savePath,
                    DateFormat.format("yyyyMMddHHmmss", System.currentTimeMillis()).toString() + ".jpg")
            val bos = BufferedOutputStream(FileOutputStream(saveFile))
            // A null bitmap makes this throw, which the catch below handles by returning an empty
            // string.
            bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, bos)
            bos.close()
            return saveFile.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Set by pulseView and cleared by ScaleAnimEndListener; it stops a new pulse from starting
     * while one is still running.
     */
    private var isAnimating = false

    fun setAnimating(animating: Boolean) {
        isAnimating = animating
    }

    /**
     * Clears the flag when the scaleX animation ends, so pulseView can play again.
     */
    private class ScaleAnimEndListener : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            //动画结束后允许再次播放
            setAnimating(false)
        }
    }

    /**
     * Each single flag value maps to a name and 0 maps to "ALL"; any other value, including a sum
     * of flags such as 288, returns an empty string.
     */
    fun getBarcodeFormatName(format: Int): String {
        return when (format) {
            1 -> "CODE_128"
            2 -> "CODE_39"
            3 -> "CODE_93"
            8 -> "CODABAR"
            16 -> "DATA_MATRIX"
            32 -> "EAN_13"
            64 -> "EAN_8"
            128 -> "ITF"
            256 -> "QR_CODE"
            512 -> "UPC_A"
            1024 -> "UPC_E"
            2048 -> "PDF_417"
            4096 -> "AZTEC"
            0 -> "ALL"
            else -> ""
        }
    }
}
