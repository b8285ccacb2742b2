/*
 * An activity through which the WeChat SDK delivers payment results. onCreate hands the launching
 * intent to the SDK, which reports back through onReq and onResp. onResp passes pay responses to
 * the callback held by the WeChatPay singleton and then clears it. onResume finishes the activity,
 * so it never stays on screen.
 */
package com.lanletia.barcode.scanner.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import app.pay.WeChatPay

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    companion object {
        val TAG = WXPayEntryActivity::class.java.simpleName
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        "onActivityResult($requestCode, $resultCode, $data)"
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The third argument asks the SDK to check the app signature.
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
                .handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
        "onReq($req)"
    }

    override fun onResp(resp: BaseResp?) {
        "onResp($resp)"

        // Only pay-command responses are handled; a null response or any other type is ignored.
        if (resp?.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            val errCode = resp.errCode
            // Codes 0, -2 and -4 map to success, cancel and auth denied; any other code goes to
            // onError with the SDK's error string.
            when (errCode) {
                0 -> {
                    WeChatPay.instance.callback?.onSuccess()
                }
                -2 -> {
                    WeChatPay.instance.callback?.onCancel()
                }
                -4 -> {
                    WeChatPay.instance.callback?.onAuthDenied()
                }
                else -> {
                    val errStr = resp.errStr
                    "errCode = $errCode  errStr = $errStr"
                    WeChatPay.instance.callback?.onError(errCode, errStr)
                }
            }
            // Cleared after every pay outcome, so each registered callback receives at most one
            // result.
            WeChatPay.instance.callback = null
        }
    }

    override fun onResume() {
        super.onResume()
        finish()
    }

}
