package app.pay

import android.content.Context
import com.lanletia.barcode.scanner.BCApplication
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.json.JSONObject

/**
 * 微信支付
 * WeChat answers in WXPayEntryActivity, which reports to the callback of the latest payment
 * through instance.
 */
class WeChatPay(private val context: Context) {
    var callback: WeChatPayCallback? = null

    /**
     * messageJson is the "message" object of getWXPaySign: appid, partnerid, prepayid, package,
     * noncestr, timestamp and sign.
     */
    fun pay(messageJson: JSONObject, callback: WeChatPayCallback) {
        callback.onStart()
        val appId = messageJson.optString("appid")
        val api = WXAPIFactory.createWXAPI(context, appId, true)
        val req = PayReq().apply {
            this.appId = appId
            partnerId = messageJson.optString("partnerid")
            prepayId = messageJson.optString("prepayid")
            packageValue = messageJson.optString("package")
            nonceStr = messageJson.optString("noncestr")
            timeStamp = messageJson.optString("timestamp")
            sign = messageJson.optString("sign")
        }
        // Without the WeChat app both calls return false and no answer will come.
        if (api.registerApp(appId) && api.sendReq(req)) {
            this.callback = callback
            instance = this
        } else {
            callback.onError(BaseResp.ErrCode.ERR_SENT_FAILED, "未安装微信")
        }
    }

    companion object {
        var instance = WeChatPay(BCApplication.appContext)
            private set
    }
}
