/*
 * Reads the resultStatus and result entries of an Alipay result map; an absent key gives null.
 */
package app.util

/**
 * 支付宝支付结果
 */
class PayResult(rawResult: Map<String, String>) {
    val resultStatus: String? = rawResult["resultStatus"]
    val result: String? = rawResult["result"]
}
