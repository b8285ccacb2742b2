/*
 * Drives SupportActivity's JavaScript bridge against a local support server that is tied to a
 * local cloud server. Both servers start once for the class and shut down support first. A test
 * logs in by writing user and device documents to the cloud and the login prefs, then opens the
 * activity with the intent from the settings tab's feedback row. send calls the "SupportBridge"
 * interface by reflection with a unique id, and await polls the WebView's last evaluated script
 * for the Base64 JSON reply that carries that id. data asserts that a reply is ok and returns its
 * data object.
 */
package com.lanletia.barcode.scanner.support

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.support.LocalSupportServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lanletia.barcode.scanner.MainActivity
import com.lanletia.barcode.scanner.R
import com.lanletia.barcode.scanner.activity.login.LoginVeriActivity
import com.lanletia.barcode.scanner.cloud.LocalCloudServer
import com.lanletia.barcode.scanner.utils.SPUtils
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.security.Security
import org.conscrypt.Conscrypt
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The support page against the local support and cloud servers; the page's calls go straight to
 * its bridge object, the answers are read from what the activity evaluates in the WebView.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SupportTest {
    companion object {
        private lateinit var cloud: LocalCloudServer
        private lateinit var support: LocalSupportServer

        @BeforeClass @JvmStatic
        fun startServers() {
            // Robolectric puts Conscrypt first for each test; the servers' TLS is made with it as well
            if (Security.getProvider("Conscrypt") == null) Security.insertProviderAt(Conscrypt.newProvider(), 1)
            cloud = LocalCloudServer.startForSettings()
            support = LocalSupportServer.startForSettings(cloud)
        }

        @AfterClass @JvmStatic
        fun stopServers() {
            support.shutdown()
            cloud.shutdown()
        }
    }

    /**
     * Request-id counter. JUnit creates a new instance for each test, so ids start again at r1 in
     * every test.
     */
    private var seq = 0

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Writes the user document (isVIP as 0) and a device document "d"+id bound to this device,
     * then stores the same account in IS_LOGIN and USER_INFO.
     */
    private fun login(id: String, phone: String) {
        cloud.putDocument(LocalCloudServer.USERS, JsonParser.parseString("""{"_id":"$id","phone":"$phone","isVIP":0,"expireDate":""}""").asJsonObject)
        // this device stays bound, so the home tab keeps the login
        val device = Settings.Secure.getString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID)
        cloud.putDocument(LocalCloudServer.DEVICES, JsonParser.parseString("""{"_id":"d$id","userID":"$id","deviceId":"$device"}""").asJsonObject)
        SPUtils.remove2("phonenum")
        SPUtils.putValue("IS_LOGIN", true)
        SPUtils.putValue("USER_INFO", """{"_id":"$id","phone":"$phone","isVIP":false,"expireDate":""}""")
    }

    /** The screen the settings tab's feedback row opens. */
    private fun feedbackRow(): Intent? {
        // Same path as in the settings tab: select the tab, click the feedback row and return the
        // intent that was started (null if none).
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.nav_view)!!.selectedItemId = R.id.navigation_settings
        idle()
        main.findViewById<View>(R.id.user_feedback_layout)!!.performClick()
        return shadowOf(main).nextStartedActivity
    }

    /**
     * The WebView is expected to be the first child of the activity's content view; the cast fails
     * otherwise.
     */
    private fun web(activity: Activity) = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView

    /** Calls the bridge as the page does; the answer comes with await. */
    private fun send(activity: Activity, action: String, payload: String = "{}"): String {
        val bridge = shadowOf(web(activity)).getJavascriptInterface("SupportBridge")
        val id = "r${++seq}"
        // The bridge method call(id, action, payload) is found by reflection, so this test does
        // not need the bridge's type.
        bridge.javaClass.getMethod("call", String::class.java, String::class.java, String::class.java)
            .apply { isAccessible = true }.invoke(bridge, id, action, payload)
        return id
    }

    /** The answer to call id, as the activity hands it to the page's window.supportReceive. */
    private fun await(activity: Activity, id: String): JsonObject {
        // Tries up to 500 times with 20 ms sleeps, about 10 s, idling before each look so that
        // replies posted to the main looper are evaluated. Only the latest evaluated script is
        // read, and a reply for another id just continues the loop.
        repeat(500) {
            idle()
            val js = shadowOf(web(activity)).lastEvaluatedJavascript
            if (js != null) {
                // The reply is the Base64 text between "supportReceive('" and "')", decoded with
                // NO_WRAP and parsed as JSON.
                val encoded = js.substringAfter("supportReceive('").substringBefore("')")
                val reply = JsonParser.parseString(String(Base64.decode(encoded, Base64.NO_WRAP))).asJsonObject
                if (reply["id"].asString == id) return reply
            }
            Thread.sleep(20)
        }
        throw AssertionError("no answer to $id")
    }

    private fun call(activity: Activity, action: String, payload: String = "{}") = await(activity, send(activity, action, payload))

    private fun data(reply: JsonObject): JsonObject {
        // On a failed reply, its message becomes the assertion text.
        assertTrue(reply["message"]?.asString, reply["ok"].asBoolean)
        return reply["data"].asJsonObject
    }

    @Test
    fun aLoggedInUserWritesADraftAttachesAPictureSubmitsAndSeesTheTicket() {
        login("support-u1", "13900000021")
        var page = Robolectric.buildActivity(SupportActivity::class.java, feedbackRow()).setup().get()
        assertEquals(3, data(call(page, "config"))["maxImages"].asInt)
        // The draft is saved under scope "new", and loadDraft and submitDraft below use the same
        // scope.
        data(call(page, "saveDraft", """{"scope":"new","draft":{"content":"扫码后闪退","photos":[]}}"""))

        // the draft is there when the page is opened again
        page.finish()
        page = Robolectric.buildActivity(SupportActivity::class.java, feedbackRow()).setup().get()
        val draft = data(call(page, "loadDraft", """{"scope":"new"}"""))["draft"].asJsonObject
        assertEquals("扫码后闪退", draft["content"].asString)

        val picture = Uri.parse("content://media/external/images/1")
        // A 40x30 PNG is registered as the content of a media URI, so the picked picture can be
        // read from the content resolver.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(page.contentResolver).registerInputStream(picture, ByteArrayInputStream(png.toByteArray()))
        // choose is sent without awaiting it, because it only answers after the picker below
        // returns a result.
        val choose = send(page, "choose", """{"remaining":3,"maxBytes":512000}""")
        idle()
        val pick = shadowOf(page).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT to "image/*", pick.action to pick.type)
        // Returning the URI completes the choose call, and its data holds the ids of the stored
        // photos.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, Intent().setData(picture))
        val photos = data(await(page, choose))["photos"].asJsonArray
        // A thumbnail of the PNG comes back as a JPEG data URL.
        assertTrue(call(page, "photo", """{"id":${photos[0]},"thumbnail":true}""")["data"].asString.startsWith("data:image/jpeg;base64,"))
        draft.add("photos", photos)
        data(call(page, "saveDraft", """{"scope":"new","draft":$draft}"""))

        // Submitting makes one ticket: the list holds only it, its first message has the draft's
        // text and one attachment, and the "new" draft is then JSON null.
        val ticket = data(call(page, "submitDraft", """{"scope":"new"}"""))["ticket"].asJsonObject
        val listed = data(call(page, "list"))["tickets"].asJsonArray.map { it.asJsonObject["ticketId"].asString }
        assertEquals(listOf(ticket["ticketId"].asString), listed)
        val message = data(call(page, "detail", """{"ticketId":"${listed[0]}"}"""))["ticket"].asJsonObject["messages"].asJsonArray[0].asJsonObject
        assertEquals("扫码后闪退", message["content"].asString)
        assertEquals(1, message["attachments"].asJsonArray.size())
        assertTrue(data(call(page, "loadDraft", """{"scope":"new"}"""))["draft"].isJsonNull)
    }

    @Test
    fun aLoggedOutUserIsSentToLoginAndTheScreenClosesWhenTheAccountChanges() {
        SPUtils.putValue("IS_LOGIN", false)
        assertEquals(LoginVeriActivity::class.java.name, feedbackRow()!!.component!!.className)
        // While logged out, a SupportActivity built directly finishes during setup.
        assertTrue(Robolectric.buildActivity(SupportActivity::class.java).setup().get().isFinishing)

        login("support-u2", "13900000022")
        val page = Robolectric.buildActivity(SupportActivity::class.java, feedbackRow()).setup().get()
        // Submitting under a scope with no saved draft fails with the message asking for a problem
        // description.
        val reply = call(page, "submitDraft", """{"scope":"none"}""")
        assertEquals(false to "请填写问题描述", reply["ok"].asBoolean to reply["message"].asString)
        // Logging in as another account while the page is open makes the next bridge call close
        // the page.
        login("support-u3", "13900000023")
        send(page, "list")
        idle()
        assertTrue(page.isFinishing)
    }
}
