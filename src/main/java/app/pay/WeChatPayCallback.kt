/*
 * Hooks for a WeChat payment's start and its outcomes; errors carry a code and a message.
 */
package app.pay

/**
 * 微信支付结果回调
 */
interface WeChatPayCallback {
    fun onStart()

    fun onSuccess()

    fun onCancel()

    fun onAuthDenied()

    fun onError(code: Int?, message: String?)
}
