/*
 * Prepares signed request bodies and normalizes response JSON for a cloud service as Gson trees.
 * signRequest signs a wrapper of the data as an HS256 JWT and returns a copy of the data carrying
 * the signed fields and the token. The response helpers build deep copies instead of changing the
 * caller's object: unwrapResponseData decodes string-encoded payloads, flattenList lifts list
 * items into a top-level data array, and verifyMembership reads the first element of such an
 * array.
 */
package cloud.dalvetec

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.lanletia.barcode.scanner.cloud.CloudException
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import okio.ByteString

internal object CloudApi {
    /**
     * serializeNulls keeps null map values as explicit JSON nulls in the signed payload instead of
     * dropping them.
     */
    private val gson = GsonBuilder().serializeNulls().create()

    /**
     * Encodes as base64url and strips the '=' padding, the form JWT segments use; for example one
     * input byte gives two characters instead of four.
     */
    fun base64UrlEncode(bytes: ByteArray): String {
        val encoded = ByteString.of(*bytes).base64Url()
        return encoded.trimEnd('=')
    }

    fun toJsonTree(value: Any?): JsonElement = gson.toJsonTree(value)

    fun signRequest(
        data: JsonObject,
        appId: String,
        key: String,
        version: String,
        now: Long,
    ): JsonObject {
        // mapOf keeps insertion order, so the serialized payload string, and therefore the
        // signature, follows this key order.
        val wrapped =
            toJsonTree(
                mapOf(
                    "data" to data,
                    "timestamp" to now,
                    "appAccessKeyId" to version,
                    "appSign" to appId,
                ),
            )

        val header = """{"alg":"HS256","typ":"JWT"}"""
        val encodedHeader = base64UrlEncode(header.toByteArray(Charsets.UTF_8))
        val encodedPayload = base64UrlEncode(wrapped.toString().toByteArray(Charsets.UTF_8))

        // The signature is HMAC-SHA256 over "header.payload" keyed with the UTF-8 bytes of key,
        // and the sign field holds header.payload.signature.
        val hmac = Mac.getInstance("HmacSHA256")
        hmac.init(SecretKeySpec(key.toByteArray(Charsets.UTF_8), "HmacSHA256"))
        val signature =
            base64UrlEncode(
                hmac.doFinal("$encodedHeader.$encodedPayload".toByteArray(Charsets.UTF_8)),
            )

        return data.deepCopy().also {
            it.addProperty("timestamp", now)
            it.addProperty("appAccessKeyId", version)
            it.addProperty("appSign", appId)
            it.addProperty("sign", "$encodedHeader.$encodedPayload.$signature")
        }
    }

    /**
     * Returns a copy whose data is replaced by the decoded response_data string; without a string
     * response_data the copy equals the input.
     */
    fun unwrapResponseData(response: JsonObject): JsonObject {
        val normalized = response.deepCopy()
        val dataWrapper = response.getAsJsonObject("data")
        val innerData =
            dataWrapper?.get("response_data")?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isString }

        if (innerData != null) {
            // response_data 可能被编码成字符串（最多两层）
            var current: JsonElement = innerData
            // Parses at most twice, so a doubly encoded object becomes a string on the first pass
            // and an object on the second; the loop stops once the value is no longer a string,
            // and a parse error keeps the current value.
            repeat(2) {
                if (!current.isJsonPrimitive || !current.asJsonPrimitive.isString) {
                    return@repeat
                }
                current =
                    try {
                        JsonParser.parseString(current.asString)
                    } catch (e: JsonParseException) {
                        current
                    }
            }
            normalized.add("data", current)
        }

        return normalized
    }

    /**
     * Replaces data with an array of its list items, parsing string items as JSON, and copies
     * limit and offset to the top level; a missing data or list gives an empty array.
     */
    fun flattenList(response: JsonObject): JsonObject {
        val normalized = response.deepCopy()
        val dataWrapper = response.getAsJsonObject("data") ?: JsonObject()
        val items = JsonArray()

        dataWrapper.getAsJsonArray("list")?.forEach { item ->
            val raw = item
            val normalizedItem =
                if (raw.isJsonPrimitive && raw.asJsonPrimitive.isString) {
                    JsonParser.parseString(raw.asString)
                } else {
                    raw
                }
            items.add(normalizedItem)
        }

        normalized.add("data", items)
        dataWrapper.get("limit")?.let { normalized.add("limit", it) }
        dataWrapper.get("offset")?.let { normalized.add("offset", it) }
        return normalized
    }

    fun verifyMembership(
        response: JsonObject,
        phone: String,
    ): JsonObject {
        val dataWrapper = response.get("data")
        val firstItem =
            dataWrapper
                ?.takeIf { it.isJsonArray && it.asJsonArray.size() > 0 }
                ?.let { wrap -> wrap.asJsonArray.get(0) }
                ?.takeIf { it.isJsonObject }
                ?.asJsonObject

        val requiredKeys =
            listOf(
                "_id",
                "phone",
                "nickName",
                "vipYear",
                "expireDate",
                "isVIP",
                "vipVersion",
                "maxBindDeviceCount",
            )
        // asString also accepts number and boolean primitives, so isVIP passes as 1, "1", true or
        // "true" but fails as 0 or "false"; every required key must be present and non-null, and
        // phone must equal the caller's value exactly.
        if (firstItem != null &&
            requiredKeys.all { key ->
                firstItem.has(key) && !firstItem.get(key).isJsonNull
            } &&
            firstItem.get("_id").asString.isNotBlank() &&
            firstItem.get("phone").asString == phone &&
            firstItem.get("expireDate").asString.isNotBlank() &&
            firstItem.get("isVIP").asString in listOf("1", "true")
        ) {
            return firstItem
        }

        // Any failed check, including empty or non-array data, ends in this exception rather than
        // a null result.
        throw CloudException(
            "INVALID_MEMBERSHIP_DATA",
            "支付结果已返回，但会员信息刷新失败，请稍后重新刷新会员状态",
        )
    }
}
