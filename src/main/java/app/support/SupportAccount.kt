package app.support

/**
 * 当前登录用户（_id + phone）
 */
data class SupportAccount(val id: String, val phone: String)
