// Stand-in for JiGuang JVerification (one-click login), which is not served: it reports itself unavailable, so the app signs in by SMS.
package cn.jiguang.verifysdk.api;

public class PrivacyBean {
    public PrivacyBean(String name, String url, String separator) {
    }
}
