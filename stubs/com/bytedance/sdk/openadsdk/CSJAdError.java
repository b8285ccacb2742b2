// Stand-in for the Pangle (CSJ) ad SDK, which is not served: init and start succeed, every ad load answers no fill, no reward is ever granted.
package com.bytedance.sdk.openadsdk;

public class CSJAdError {
    private final int code;
    private final String msg;

    public CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
