/*
 * Builds the current account from the stored login flag and the saved user JSON. It returns null
 * whenever the user is logged out, the JSON fails to parse, or the id or phone is blank.
 */
package app.support

import com.lanletia.barcode.scanner.utils.SPUtils
import com.google.gson.JsonParser

/**
 * 读取登录态与用户信息
 */
object AccountProvider {
    fun loadAccount(): SupportAccount? {
        if (!SPUtils.getValue("IS_LOGIN", false)) return null
        return try {
            val user = JsonParser.parseString(SPUtils.getValue("USER_INFO", "{}")).asJsonObject
            val accountId = user.get("_id")?.asString.orEmpty()
            // The separately stored phone takes priority, and the phone in the user JSON is only a
            // fallback.
            var phone = SPUtils.getValue("phonenum", "")
            if (phone.isBlank()) phone = user.get("phone")?.asString.orEmpty()
            if (accountId.isBlank() || phone.isBlank()) null
            else SupportAccount(accountId, phone)
        } catch (e: Exception) {
            null
        }
    }
}
