/*
 * Unit tests for CloudApi's request signing and response handling, run on the plain JVM with Gson.
 * The signing test does not trust the returned token: it recomputes an HMAC-SHA256 over the
 * token's header and payload, then decodes the payload to inspect its fields. The response tests
 * feed in nested and string-encoded JSON and check the unwrapped and flattened shapes. The
 * membership tests check that a record is accepted only when its phone matches and it is active.
 */
package cloud.dalvetec

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lanletia.barcode.scanner.cloud.CloudException
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test

class CloudApiTest {
    /**
     * Parses the text into a JsonObject and fails if the text is not a JSON object.
     */
    private fun json(text: String) = JsonParser.parseString(text).asJsonObject

    @Test
    fun signRequestSignsTheNestedPayloadAndLeavesTheInputAlone() {
        val data = json("""{"action":"auth.getJwt","env":"e1"}""")
        // The last three arguments end up in the token body as appAccessKeyId ("v2") and timestamp
        // (1000). "secret" is used only as the HMAC key, which the recomputation below checks.
        val signed = CloudApi.signRequest(data, "app-1", "secret", "v2", 1000L)

        // signRequest must build a new object, so the caller's request never gains a sign field.
        assertFalse(data.has("sign"))
        assertEquals("auth.getJwt", signed.get("action").asString)
        assertEquals("app-1", signed.get("appSign").asString)
        // The sign value is a dot-separated token of three parts in the JWT style, and the
        // destructuring throws if it has fewer.
        val (header, payload, signature) = signed.get("sign").asString.split('.')
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec("secret".toByteArray(), "HmacSHA256")) }
        // Base64url without padding, so the expected signature matches the token's third part
        // character for character.
        val expected = Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal("$header.$payload".toByteArray()))
        assertEquals(expected, signature)
        val body = json(String(Base64.getUrlDecoder().decode(payload)))
        // The whole original request must sit unchanged under data in the signed body.
        assertEquals(data, body.getAsJsonObject("data"))
        assertEquals(1000L, body.get("timestamp").asLong)
        assertEquals("v2", body.get("appAccessKeyId").asString)
    }

    @Test
    fun responsesAreUnwrappedAndFlattened() {
        val doubleEncoded = JsonObject().apply {
            // response_data holds a JSON string whose content is itself a quoted JSON string, so
            // unwrapping must decode two layers to reach the object with ok 1.
            add("data", JsonObject().apply { addProperty("response_data", "\"{\\\"ok\\\":1}\"") })
        }
        assertEquals(json("""{"ok":1}"""), CloudApi.unwrapResponseData(doubleEncoded).get("data"))

        // The list mixes a document encoded as a string with a plain object, so flattening has to
        // parse the first and keep the second as it is.
        val page = json("""{"data":{"list":["{\"_id\":\"a\"}",{"_id":"b"}],"limit":2,"offset":4}}""")
        val flat = CloudApi.flattenList(page)
        assertEquals(listOf("a", "b"), flat.getAsJsonArray("data").map { it.asJsonObject.get("_id").asString })
        // Paging fields such as offset move to the top level, next to the flattened data array.
        assertEquals(4, flat.get("offset").asInt)
        // An empty response still yields an empty data array instead of failing.
        assertEquals(0, CloudApi.flattenList(json("{}")).getAsJsonArray("data").size())
    }

    @Test
    fun membershipMustMatchThePhoneAndBeActive() {
        val member = """{"_id":"u1","phone":"13800000000","nickName":"n","vipYear":1,"expireDate":"2027-01-01",
            |"isVIP":true,"vipVersion":1,"maxBindDeviceCount":3}""".trimMargin()
        val ok = CloudApi.verifyMembership(json("""{"data":[$member]}"""), "13800000000")
        assertEquals("u1", ok.get("_id").asString)

        // A record whose phone differs from the requested one is refused.
        assertThrows(CloudException::class.java) { CloudApi.verifyMembership(json("""{"data":[$member]}"""), "13900000000") }
        val lapsed = member.replace("\"isVIP\":true", "\"isVIP\":false")
        val error = assertThrows(CloudException::class.java) { CloudApi.verifyMembership(json("""{"data":[$lapsed]}"""), "13800000000") }
        // The inactive record fails with a specific error code, while the phone mismatch above
        // only checks the exception type.
        assertEquals("INVALID_MEMBERSHIP_DATA", error.code)
    }
}
