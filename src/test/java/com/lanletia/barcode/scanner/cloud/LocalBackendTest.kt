package com.lanletia.barcode.scanner.cloud

import app.support.LocalSupportServer
import app.support.SupportClient
import cloud.dalvetec.KeyValueStore
import com.google.gson.JsonParser
import com.lanletia.barcode.scanner.cloud.LocalCloudServer.Companion.USERS
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * CloudBaseClient and SupportClient against the local replacement servers.
 */
@RunWith(RobolectricTestRunner::class)
class LocalBackendTest {
    private val cloud = LocalCloudServer("app", "env1", "key", "1").start()
    private val store = object : KeyValueStore {
        val map = HashMap<String, String>()
        override fun get(key: String) = map[key]
        override fun put(key: String, value: String) { map[key] = value }
        override fun remove(key: String) { map.remove(key) }
    }

    private fun json(text: String) = JsonParser.parseString(text).asJsonObject

    private fun client(key: String = "key") =
        CloudBaseClient(LocalTls.httpClient(cloud.endpoint), store, "app", "env1", key, "1", cloud.endpoint)

    private fun user(phone: String): String {
        cloud.putDocument(USERS, json("""{"_id":"u$phone","phone":"$phone","nickName":"n","vipYear":"0","expireDate":"",
            "isVIP":0,"vipVersion":0,"maxBindDeviceCount":3,"isExpired":0,"userStatus":0}"""))
        return "u$phone"
    }

    @After
    fun stop() = cloud.shutdown()

    @Test
    fun aRequestSignedWithAnotherKeyIsRefused() {
        user("13900000004")
        val error = assertThrows(CloudException::class.java) {
            client(key = "other").callFunction("getUserInfo", mapOf("phone" to "13900000004"))
        }
        assertEquals("SIGN_PARAM_INVALID", error.code)
    }

    @Test
    fun supportClientSubmitsATicketWithAPhoto() {
        val support = LocalSupportServer(cloud).start()
        val id = user("13900000006")
        client().callFunction("getUserInfo", mapOf("phone" to "13900000006"))
        val account = json("""{"userId":"$id","phone":"13900000006"}""")
        val supportClient = SupportClient({ store.map["env1_access_token"].orEmpty() }, {}, support.clientUrl, support.uploadUrl,
            LocalTls.httpClient(support.clientUrl))
        val photo = byteArrayOf(1, 2, 3)
        val grant = supportClient.request("upload", account.deepCopy().apply { addProperty("size", photo.size) }, upload = true)
        supportClient.upload(grant["url"].asString, grant.getAsJsonObject("headers"), photo)
        supportClient.request("submit", account.deepCopy().apply {
            addProperty("content", "扫码失败")
            add("attachments", JsonParser.parseString("""["${grant["attachmentId"].asString}"]"""))
        })
        support.shutdown()

        val message = support.tickets(id).single().getAsJsonArray("messages")[0].asJsonObject
        assertEquals("扫码失败", message["content"].asString)
        assertTrue(message.getAsJsonArray("attachments").size() == 1)
    }
}
