// Stand-in for JiGuang JVerification (one-click login), which is not served: it reports itself unavailable, so the app signs in by SMS.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.util.List;

public class JVerifyUIConfig {
    public interface CustomViewClickListener {
        void onClicked(Context context, View view);
    }

    /**
     * Every setter ignores its arguments and returns the same builder, so nothing set here reaches
     * any screen; the real builder keeps each value for the authorisation page.
     */
    public static class Builder {
        public Builder setSloganTextColor(int color) { return this; }
        public Builder setLogoOffsetY(int y) { return this; }
        public Builder setLogoImgPath(String path) { return this; }
        public Builder setNumFieldOffsetY(int y) { return this; }
        public Builder setNumberColor(int color) { return this; }
        public Builder setNavTransparent(boolean transparent) { return this; }
        public Builder setNavReturnImgPath(String path) { return this; }
        public Builder setCheckedImgPath(String path) { return this; }
        public Builder setLogBtnImgPath(String path) { return this; }
        public Builder setLogBtnTextColor(int color) { return this; }
        public Builder setLogBtnText(String text) { return this; }
        public Builder setLogBtnOffsetY(int y) { return this; }
        public Builder setLogBtnWidth(int width) { return this; }
        public Builder setLogBtnHeight(int height) { return this; }
        public Builder setAppPrivacyColor(int baseColor, int linkColor) { return this; }
        public Builder setPrivacyText(String before, String after) { return this; }
        public Builder setPrivacyWithBookTitleMark(boolean mark) { return this; }
        public Builder setPrivacyState(boolean checked) { return this; }
        public Builder setPrivacyCheckboxHidden(boolean hidden) { return this; }
        public Builder setPrivacyTextCenterGravity(boolean center) { return this; }
        public Builder setPrivacyTextSize(int size) { return this; }
        public Builder setPrivacyCheckboxSize(int size) { return this; }
        public Builder setPrivacyNameAndUrlBeanList(List<PrivacyBean> beans) { return this; }
        public Builder enableHintToast(boolean enable, Toast toast) { return this; }
        public Builder enablePrivacyCheckDialog(boolean enable) { return this; }
        public Builder setPrivacyCheckDialogTitleText(String text) { return this; }
        public Builder setPrivacyCheckDialogTitleTextSize(int size) { return this; }
        public Builder setPrivacyCheckDialogContentTextGravity(int gravity) { return this; }
        public Builder setPrivacyCheckDialogContentTextSize(int size) { return this; }
        public Builder setPrivacyCheckDialogContentTextPaddingL(int padding) { return this; }
        public Builder setPrivacyCheckDialogContentTextPaddingT(int padding) { return this; }
        public Builder setPrivacyCheckDialogContentTextPaddingR(int padding) { return this; }
        public Builder setPrivacyCheckDialogContentTextPaddingB(int padding) { return this; }
        public Builder setPrivacyCheckDialogLogBtnMarginT(int margin) { return this; }
        public Builder setPrivacyCheckDialogLogBtnMarginB(int margin) { return this; }
        public Builder setPrivacyCheckDialogLogBtnMarginL(int margin) { return this; }
        public Builder setPrivacyCheckDialogLogBtnMarginR(int margin) { return this; }
        public Builder setPrivacyCheckDialogLogBtnText(String text) { return this; }
        public Builder setPrivacyCheckDialogLogBtnImgPath(String path) { return this; }
        public Builder setPrivacyCheckDialogLogBtnHeight(int height) { return this; }
        public Builder setPrivacyCheckDialogLogBtnWidth(int width) { return this; }
        /**
         * The view is never added and its listener is never called, unlike the real builder, which
         * places custom views on the login page.
         */
        public Builder addCustomView(View view, boolean finishFlag, CustomViewClickListener listener) { return this; }

        /**
         * Each call returns a new, empty config that holds none of the values passed above.
         */
        public JVerifyUIConfig build() {
            return new JVerifyUIConfig();
        }
    }
}
