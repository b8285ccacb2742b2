/*
 * Exercises account features against a cloud backend running in the same process. The top-level
 * helpers are shared by the tests in this package: a lazily started backend held in one property,
 * startDevice resetting the Application and stored login state before each test, seeding helpers
 * that write user and device documents or the login the app stores, and UI helpers that open the
 * next started screen, tap views, read toasts, sent SMS codes and dialogs. Every test follows one
 * order: seed the backend and the stored state, open screens from the main activity, tap, then
 * poll with idleUntil until the cloud's answer shows up on screen, in SPUtils or in the backend's
 * documents.
 */
package com.lanletia.barcode.scanner.activity.settings

import android.app.Activity
import android.app.Dialog
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.dialog.LoadingDialogManager
import cn.jpush.sms.SMSSDK
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lanletia.barcode.scanner.BCApplication
import com.lanletia.barcode.scanner.MainActivity
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.activity.login.LoginVeriActivity
import com.lanletia.barcode.scanner.cloud.LocalCloudServer
import com.lanletia.barcode.scanner.cloud.LocalCloudServer.Companion.DEVICES
import com.lanletia.barcode.scanner.cloud.LocalCloudServer.Companion.USERS
import com.lanletia.barcode.scanner.cloud.LocalCloudServer.Companion.VERSIONS
import com.lanletia.barcode.scanner.fragment.settings.SettingsFragment
import com.lanletia.barcode.scanner.utils.SPUtils
import java.time.Duration
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/**
 * Null until startDevice runs and again after stopBackend, so the backend is started only once for
 * a class.
 */
private var backend: LocalCloudServer? = null

/** The app's cloud backend on this machine. */
internal val cloud get() = backend!!
/**
 * Written as this device's ANDROID_ID; a device document with this deviceId means the backend
 * binds the user to this device.
 */
internal const val DEVICE_ID = "device-under-test"

/**
 * Starts the backend once per test class, inside the test so that its TLS comes from the same
 * provider as the app's client, and sets up the Application's cloud service again for it and for
 * the device's ANDROID_ID.
 */
internal fun startDevice() {
    if (backend == null) backend = LocalCloudServer.startForSettings()
    val app = RuntimeEnvironment.getApplication() as BCApplication
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, DEVICE_ID)
    // Runs onCreate again on the existing Application, after ANDROID_ID is set, so it picks up
    // both.
    app.onCreate()
    // The loading dialog is shared by the screens; one left from another test has no window now
    LoadingDialogManager.getInstance().dialog = null
    // Each test starts logged out, with empty user info and phone, and with the agreement flag
    // already set.
    SPUtils.putValue("IS_AGREE_AGREEMENT", true)
    SPUtils.putValue("IS_LOGIN", false)
    SPUtils.putValue("USER_INFO", "")
    SPUtils.putValue("phonenum", "")
}

internal fun stopBackend() {
    backend?.shutdown()
    backend = null
}

/**
 * Throws if the text is not a JSON object.
 */
internal fun json(text: String): JsonObject = JsonParser.parseString(text).asJsonObject

/** A user on the backend with devices bound to it; returns its id. */
internal fun backendUser(phone: String, vararg devices: String, maxDevices: Int = 3): String {
    // The user id is "u" plus the phone, and each device document's id is the device name plus the
    // phone, so two users can share a device name without clashing.
    cloud.putDocument(USERS, json("""{"_id":"u$phone","phone":"$phone","nickName":"n","vipYear":"0","expireDate":"",
        "isVIP":0,"vipVersion":0,"maxBindDeviceCount":$maxDevices,"isExpired":0,"userStatus":0}"""))
    devices.forEach {
        cloud.putDocument(DEVICES, json("""{"_id":"$it$phone","userID":"u$phone","deviceId":"$it","baseOS":"Android","bindTime":"",
            "brand":"b","device":"d","deviceModel":"m","hardware":"h","host":"h","incremental":"1","isPhysicalDevice":"true",
            "platform":"android","product":"p","systemVersion":"14"}"""))
    }
    return "u$phone"
}

/** The login state as the login screens store it. */
internal fun storeLogin(phone: String, vip: Boolean = false, expireDate: String = "") {
    // Uses the same "u" plus phone id as backendUser, so the stored account and the backend user
    // match.
    SPUtils.putValue("IS_LOGIN", true)
    SPUtils.putValue("phonenum", phone)
    SPUtils.putValue("USER_INFO", """{"_id":"u$phone","nickName":"n","phone":"$phone","vipYear":"1","expireDate":"$expireDate",
        "isVIP":$vip,"vipVersion":0,"maxBindDeviceCount":3,"isExpired":0}""")
}

internal fun userInfo(): String = SPUtils.getValue("USER_INFO", "")

/** Runs the main looper, letting time pass, until the cloud has answered and [done] holds. */
internal fun idleUntil(done: () -> Boolean) {
    // A 30-second real-time limit; each round moves the main looper 100 ms of virtual time and
    // then sleeps 20 ms so network threads can answer.
    val end = System.currentTimeMillis() + 30_000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        if (done()) return
        Thread.sleep(20)
    }
    // The latest toast is often the app's error message, so the failure reports it.
    fail("timed out; last toast: ${latestToast()}")
}

internal fun settingsTab(): Pair<MainActivity, SettingsFragment> {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    main.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.nav_view)!!.selectedItemId =
        R.id.navigation_settings
    // Idling runs the pending fragment transaction, so the settings fragment exists under its tag
    // before the lookup; otherwise the cast fails.
    shadowOf(Looper.getMainLooper()).idle()
    return main to main.supportFragmentManager.findFragmentByTag("tab_${R.id.navigation_settings}") as SettingsFragment
}

/** Opens the screen that [from] started last, with the intent it built. */
internal inline fun <reified T : Activity> opened(from: Context): T {
    // Reads the intent the Application last recorded and checks that it targets T before building
    // the screen with it.
    val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    assertEquals(T::class.java.name, intent?.component?.className)
    return Robolectric.buildActivity(T::class.java, intent).setup().get()
}

/** Taps a control the user can see. */
internal fun Activity.click(id: Int) {
    val view = findViewById<View>(id)!!
    // isShown also requires every ancestor to be visible, and performClick returns true only when
    // a click listener exists.
    assertTrue(view.isShown)
    assertTrue(view.performClick())
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * Toasts with a custom TextView view are read from that view; otherwise the plain toast text is
 * used, and an empty string when there is no toast.
 */
internal fun latestToast(): String = ShadowToast.getLatestToast()?.let { toast ->
    (toast.view as? TextView)?.text?.toString() ?: ShadowToast.getTextOfLatestToast()
}.orEmpty()

/** The SMS stand-in writes each code it sends to the log. */
internal fun sentCode(phone: String): String =
    ShadowLog.getLogsForTag(SMSSDK.TAG).last { it.msg.contains(phone) }.msg.substringAfterLast(": ")

/**
 * Picks the most recently shown dialog that is still showing and has a view with that id.
 */
internal fun dialogWith(button: Int): Dialog? =
    ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(button) != null }

internal fun confirmDialog(button: Int = R.id.dialog_confirm) {
    // On failure it lists each shown dialog's class and whether it is showing.
    val dialog = dialogWith(button) ?: throw AssertionError("no dialog: ${ShadowDialog.getShownDialogs().map { "${it.javaClass.simpleName} ${it.isShowing}" }}")
    assertTrue(dialog.findViewById<View>(button)!!.performClick())
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * Account jobs through the app's own screens against the local cloud backend: SMS login, the
 * one-click login falling back to SMS, account info and log out, account deletion, device unbind,
 * the session check at start, the realtime membership sync and the update check.
 */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    companion object {
        /**
         * Shuts down the backend after the class, so the next class starts a new one.
         */
        @AfterClass
        @JvmStatic
        fun stopCloud() = stopBackend()
    }

    @Before
    fun setUp() = startDevice()

    /**
     * Logged out, the settings tab's first row opens the SMS login screen; once logged in, the
     * same row opens the account info screen.
     */
    private fun loginScreen(): LoginVeriActivity {
        val (main, settings) = settingsTab()
        settings.dataBinding.layoutOne.performClick()
        return opened(main)
    }

    /**
     * The phone goes into passwordInput and the code into usernameInput, as the screen's bindings
     * name them.
     */
    private fun LoginVeriActivity.type(phone: String, code: String) {
        dataBinding.passwordInput.setText(phone)
        dataBinding.usernameInput.setText(code)
    }

    /** Asks for a code, types it, ticks the agreement and taps login. */
    private fun LoginVeriActivity.loginBySms(phone: String) {
        // The phone is typed with an empty code, and after 100 ms loginButton asks for a code,
        // which the log then supplies.
        type(phone, "")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(dataBinding.loginButton.performClick())
        type(phone, sentCode(phone))
        // clearUserButton is tapped only while the agreement is not ticked, so a ticked box is
        // left alone; togglePasswordButton then submits the login.
        if (viewModel.agreeChecked.value != true) dataBinding.clearUserButton.performClick()
        dataBinding.togglePasswordButton.performClick()
    }

    @Test
    fun smsLoginRefusesAWrongCodeAndLogsInWithTheSentOne() {
        backendUser("13900000001")
        val login = loginScreen()
        // Unticked on purpose, so the submit shows the agreement prompt that confirmDialog
        // accepts.
        login.viewModel.agreeChecked.value = false
        login.type("13900000001", "")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(login.dataBinding.loginButton.performClick())
        val code = sentCode("13900000001")

        // A leading 0 turns the sent code into a wrong one.
        login.type("13900000001", "0$code")
        // Without the agreement ticked the login asks for it first
        login.dataBinding.togglePasswordButton.performClick()
        confirmDialog(R.id.subtitle_text)
        idleUntil { latestToast().contains("验证码错误") }
        assertFalse(SPUtils.getValue("IS_LOGIN", false))

        login.type("13900000001", code)
        login.dataBinding.togglePasswordButton.performClick()
        idleUntil { login.isFinishing }
        assertTrue(SPUtils.getValue("IS_LOGIN", false))
        assertEquals("u13900000001", json(userInfo())["_id"].asString)
        // The successful login also binds this device on the backend.
        idleUntil { cloud.documents(DEVICES).any { it["deviceId"].asString == DEVICE_ID } }
    }

    @Test
    fun aFullAccountOffersTheUnbindScreenInsteadOfLoggingIn() {
        // Two devices are already bound and the limit is 2, so this device can't be added.
        backendUser("13900000002", "a", "b", maxDevices = 2)
        val login = loginScreen()
        login.loginBySms("13900000002")
        idleUntil { dialogWith(R.id.dialog_confirm) != null }
        assertFalse(SPUtils.getValue("IS_LOGIN", false))
        confirmDialog()
        val unbind = opened<UnbindDeviceActivity>(login)
        // The unbind screen gets the user id, even though the login never completed.
        assertEquals("u13900000002", unbind.intent.getStringExtra("USER_ID"))
    }

    @Test
    fun oneClickLoginIsUnavailableSoTheMemberCenterFallsBackToSmsWhereTheTestAccountNeedsNoCode() {
        val (main, settings) = settingsTab()
        settings.dataBinding.layoutEight.performClick()
        val center = opened<MemberCenterActivity>(main)
        center.click(R.id.btn_buy_alipay)
        assertEquals("亲，购买之前请先登录！\n便于找回账号信息~", latestToast())
        val login = opened<LoginVeriActivity>(center)
        backendUser("13800000000")
        login.type("13800000000", "8888")
        // Ticks the agreement directly, so no prompt is shown.
        login.viewModel.agreeChecked.value = true
        login.dataBinding.togglePasswordButton.performClick()
        // With no test account set, the pair must pass the SMS check like any other
        idleUntil { latestToast().contains("验证码已过期") }
        assertFalse(SPUtils.getValue("IS_LOGIN", false))
        // These properties make the phone and code pair a test account; clearing them in finally
        // keeps them from reaching later tests.
        System.setProperty("bc.login.testPhone", "13800000000")
        System.setProperty("bc.login.testCode", "8888")
        try {
            login.dataBinding.togglePasswordButton.performClick()
            idleUntil { SPUtils.getValue("IS_LOGIN", false) }
        } finally {
            System.clearProperty("bc.login.testPhone")
            System.clearProperty("bc.login.testCode")
        }
        assertEquals("13800000000", json(userInfo())["phone"].asString)
        // No code was logged for this phone, so no SMS was sent.
        assertTrue(ShadowLog.getLogsForTag(SMSSDK.TAG).none { it.msg.contains("13800000000") })
    }

    @Test
    fun accountInfoShowsThePlanAndLogsOut() {
        backendUser("13900000004", DEVICE_ID)
        storeLogin("13900000004")
        val (main, settings) = settingsTab()
        settings.dataBinding.layoutOne.performClick()
        val info = opened<UserInfoActivity>(main)
        assertEquals("13900000004", info.viewModel.phone.value)
        // confirmButton logs out, and the assertions show both the login flag and the stored user
        // info are cleared.
        info.click(R.id.confirmButton)
        idleUntil { info.isFinishing }
        assertFalse(SPUtils.getValue("IS_LOGIN", false))
        assertEquals("", userInfo())
    }

    @Test
    fun deletingTheAccountNeedsTheSmsCode() {
        backendUser("13900000005", DEVICE_ID)
        storeLogin("13900000005")
        val (main, settings) = settingsTab()
        settings.dataBinding.layoutOne.performClick()
        val info = opened<UserInfoActivity>(main)
        info.click(R.id.cancelButton)
        val logoff = opened<UserLogoffActivity>(info)
        logoff.click(R.id.btn_logoff)
        val verify = opened<LogoffVerifyActivity>(logoff)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // titleText sends the code, and clearPasswordIcon then submits it for confirmation.
        assertTrue(verify.dataBinding.titleText.performClick())
        verify.dataBinding.confirmInput.setText(sentCode("13900000005"))
        verify.dataBinding.clearPasswordIcon.performClick()
        confirmDialog()
        idleUntil { verify.isFinishing }
        assertFalse(SPUtils.getValue("IS_LOGIN", false))
        // The backend marks the user with userStatus 1, and the app goes back to MainActivity.
        assertEquals(1, cloud.documents(USERS).single { it["_id"].asString == "u13900000005" }["userStatus"].asInt)
        assertEquals(MainActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }

    @Test
    fun unbindingDevicesNeedsTheSmsCodeAndLogsOutWhenThisDeviceGoes() {
        backendUser("13900000006", DEVICE_ID, "other")
        storeLogin("13900000006")
        val (main, settings) = settingsTab()
        settings.dataBinding.layoutFour.performClick()
        val unbind = opened<UnbindDeviceActivity>(main)
        idleUntil { unbind.dataBinding.recyclerView.adapter!!.itemCount == 2 }
        // The header tap and actionButton lead to unbinding both devices, as the count of 0 below
        // shows, this one included.
        unbind.dataBinding.headerLayout.performClick()
        unbind.dataBinding.actionButton.performClick()
        val verify = opened<UnbindVerifyActivity>(unbind)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        // submitText sends the code and clearButton submits it; a wrong code leaves both devices
        // bound.
        assertTrue(verify.dataBinding.submitText.performClick())
        val code = sentCode("13900000006")
        verify.dataBinding.passwordInput.setText("0$code")
        verify.dataBinding.clearButton.performClick()
        confirmDialog()
        idleUntil { latestToast().contains("验证码错误") }
        assertEquals(2, cloud.documents(DEVICES).count { it["userID"].asString == "u13900000006" })

        verify.dataBinding.passwordInput.setText(code)
        verify.dataBinding.clearButton.performClick()
        confirmDialog()
        idleUntil { verify.isFinishing }
        assertEquals(0, cloud.documents(DEVICES).count { it["userID"].asString == "u13900000006" })
        // This device was among those unbound, so the app also logs out.
        assertFalse(SPUtils.getValue("IS_LOGIN", false))
    }

    @Test
    fun theSessionCheckAtStartLogsOutADeviceThatWasUnbound() {
        // Only "other" is bound, not DEVICE_ID, so the start-up check finds this device unbound.
        backendUser("13900000007", "other")
        storeLogin("13900000007")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        idleUntil { !SPUtils.getValue("IS_LOGIN", false) }
        assertEquals("", userInfo())
        assertEquals("当前设备已被解绑！\n自动退出账号登录~", latestToast())
    }

    @Test
    fun aMembershipChangeOnTheBackendReachesTheStoredAccount() {
        backendUser("13900000008", DEVICE_ID)
        storeLogin("13900000008")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Changes made before the watch is in place come with its first snapshot; this one comes after
        var count = 3
        // Each round raises maxBindDeviceCount to 4, 5 and so on until the stored value is above
        // 3, which shows the watch is delivering changes.
        idleUntil {
            cloud.updateDocument(USERS, "u13900000008", json("""{"maxBindDeviceCount":${++count}}"""))
            json(userInfo())["maxBindDeviceCount"].asInt > 3
        }
        cloud.updateDocument(USERS, "u13900000008", json("""{"isVIP":1,"expireDate":"2099-01-01 00:00:00"}"""))
        // The VIP change made after that is expected to arrive through the same watch, while the
        // account stays logged in.
        idleUntil { json(userInfo())["isVIP"].asBoolean }
        val user = json(userInfo())
        assertTrue(user["isVIP"].asBoolean)
        assertEquals("2099-01-01 00:00:00", user["expireDate"].asString)
        assertTrue(SPUtils.getValue("IS_LOGIN", false))
    }

    @Test
    fun theUpdateCheckReportsTheCurrentVersionAndDownloadsANewerOne() {
        val (main, settings) = settingsTab()
        settings.dataBinding.layoutSix.performClick()
        // With no version document the check only shows a toast.
        idleUntil { ShadowToast.showedToast("已是最新版本~") }

        // A version document with code 159 makes the next check offer an update dialog.
        cloud.putDocument(VERSIONS, json("""{"_id":"159","versionName":"1.5.9","versionCode":"159",
            "apkUrl":"https://127.0.0.1/v159.apk","notes":["修复问题"],"createTime":"2025-02-01 00:00:00","force":false}"""))
        settings.dataBinding.layoutSix.performClick()
        idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.getButton(AlertDialog.BUTTON_POSITIVE)?.text == "立即更新" }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val downloads = shadowOf(main.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        // The positive button queued exactly one download.
        assertEquals(1, downloads.requestCount)
        // The stand-in download manager numbers its requests on from earlier tests
        val id = (0L..1000L).first { downloads.getRequest(it) != null }
        val request = shadowOf(downloads.getRequest(id))
        assertEquals("https://127.0.0.1/v159.apk", request.uri.toString())

        // When the download completes the app offers the package to install
        request.status = DownloadManager.STATUS_SUCCESSFUL
        // The completion broadcast carries the request's id, so the app can match it to its
        // download.
        main.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        shadowOf(Looper.getMainLooper()).idle()
        val install = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        // The install intent is a view of the APK mime type.
        assertEquals("application/vnd.android.package-archive", install.type)
    }
}
