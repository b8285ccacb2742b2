package com.lanletia.barcode.scanner.cloud

import app.support.LocalSupportServer
import app.support.SupportClient
import cloud.dalvetec.KeyValueStore
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lanletia.barcode.scanner.cloud.LocalCloudServer.Companion.DEVICES
import com.lanletia.barcode.scanner.cloud.LocalCloudServer.Companion.ORDERS
import com.lanletia.barcode.scanner.cloud.LocalCloudServer.Companion.USERS
import java.net.URLDecoder
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * CloudBaseClient, CloudUserWatcher and SupportClient against the local replacement servers.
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

    private fun user(phone: String, maxDevices: Int = 3): String {
        cloud.putDocument(USERS, json("""{"_id":"u$phone","phone":"$phone","nickName":"n","vipYear":"0","expireDate":"",
            "isVIP":0,"vipVersion":0,"maxBindDeviceCount":$maxDevices,"isExpired":0,"userStatus":0}"""))
        return "u$phone"
    }

    @After
    fun stop() = cloud.shutdown()

    @Test
    fun getUserInfoAnswersWithTheStoredUserOfThePhone() {
        val id = user("13900000001")
        val data = client().callFunction("getUserInfo", mapOf("phone" to "13900000001", "isLogin" to "true")).getAsJsonArray("data")
        assertEquals(id, data[0].asJsonObject["_id"].asString)
        assertEquals(0, data[0].asJsonObject["userStatus"].asInt)
    }

    @Test
    fun devicesAreBoundUpToTheLimitAndUnbound() {
        val id = user("13900000002", maxDevices = 2)
        val client = client()
        client.callFunction("bindDeviceInfoToUser", mapOf("userID" to id, "deviceId" to "a", "brand" to "x"))
        client.callFunction("bindDeviceInfoToUser", mapOf("userID" to id, "deviceId" to "b"))
        val full = assertThrows(CloudException::class.java) {
            client.callFunction("bindDeviceInfoToUser", mapOf("userID" to id, "deviceId" to "c"))
        }
        assertEquals("DEVICE_LIMIT", full.code)
        assertEquals(2, client.callFunction("getUserBindDeviceList", mapOf("userID" to id)).getAsJsonArray("data").size())

        client.callFunction("paySuccessUnbindDevices", mapOf("devices" to "a", "userID" to id, "payType" to ""))
        assertEquals(listOf("b"), cloud.documents(DEVICES).map { it["deviceId"].asString })
        val check = client.callFunction("checkUserDeviceIsUnBind", mapOf("userID" to id, "deviceId" to "a"))
        assertEquals(0, check.getAsJsonArray("data").size())
    }

    @Test
    fun anOrderGrantsMembershipOnlyOnceTheStoreHoldsItPaid() {
        user("13900000003")
        val client = client()
        val info = client.callFunction("getAlipaySign", mapOf("phone" to "13900000003", "vipYear" to "1"))
            .getAsJsonObject("data")["orderInfo"].asString
        val orderId = URLDecoder.decode(info, "UTF-8").substringAfter("out_trade_no=").substringBefore('&')
        val paid = mapOf("phone" to "13900000003", "vipYear" to "1", "outTradeNo" to orderId, "payType" to "AliPay")
        val unpaid = assertThrows(CloudException::class.java) { client.callFunction("paySuccessUpdateInfo", paid) }
        assertEquals("ORDER_NOT_PAID", unpaid.code)
        assertEquals(0, cloud.documents(USERS)[0]["isVIP"].asInt)

        cloud.updateDocument(ORDERS, orderId, json("""{"paid":true}"""))
        val user = client.callFunction("paySuccessUpdateInfo", paid).getAsJsonArray("data")[0].asJsonObject
        assertEquals(1, user["isVIP"].asInt)
        assertThrows(CloudException::class.java) { client.callFunction("paySuccessUpdateInfo", paid) }
    }

    @Test
    fun aRequestSignedWithAnotherKeyIsRefused() {
        user("13900000004")
        val error = assertThrows(CloudException::class.java) {
            client(key = "other").callFunction("getUserInfo", mapOf("phone" to "13900000004"))
        }
        assertEquals("SIGN_PARAM_INVALID", error.code)
    }

    @Test
    fun theWatcherReceivesAChangeOfTheUserDocument() {
        val id = user("13900000005")
        val changes = LinkedBlockingQueue<JsonObject>()
        val watcher = CloudUserWatcher(client()) { _, document -> changes.add(document) }
        watcher.watch(id)
        // A change made before the watch is set up arrives with its first snapshot instead
        var change: JsonObject? = null
        for (count in 4..40) {
            cloud.updateDocument(USERS, id, json("""{"maxBindDeviceCount":$count}"""))
            change = changes.poll(250, TimeUnit.MILLISECONDS) ?: continue
            break
        }
        watcher.cancel()
        assertEquals(id, change!!["_id"].asString)
        assertEquals(cloud.documents(USERS)[0]["maxBindDeviceCount"], change["maxBindDeviceCount"])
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
