package app.support

import com.lanletia.barcode.scanner.utils.SPUtils
import u7.n_2

/**
 * 读取登录态与用户信息
 */
object AccountProvider {
    /**
     * Returns null when not logged in, when parsing throws, or when the id or phone is blank.
     */
    fun loadAccount(): SupportAccount? {
        if (!SPUtils.getValue("IS_LOGIN", false)) return null
        return try {
            val user = n_2.c(SPUtils.getValue("USER_INFO", "{}")).p()
            val accountId = user.E("_id")?.s().orEmpty()
            var phone = SPUtils.getValue("phonenum", "")
            // The stored phone number wins, and the phone from the user info is only a fallback.
            if (phone.isBlank()) phone = user.E("phone")?.s().orEmpty()
            if (accountId.isBlank() || phone.isBlank()) null
            else SupportAccount(accountId, phone)
        } catch (e: Exception) {
            null
        }
    }
}
