// Stand-in for JiGuang JSMS (SMS verification), which is not served: instead of a text message the code goes to the log (tag JSMS-StandIn), and checks compare against it.
package cn.jpush.sms.listener;

public interface SmscheckListener {
    void checkCodeSuccess(String phone);

    void checkCodeFail(int errCode, String errMsg);
}
