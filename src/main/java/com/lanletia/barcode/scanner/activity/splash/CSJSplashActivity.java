/*
 * Shows a splash ad before MainActivity and makes sure the hand-off to MainActivity happens only
 * once. onCreate arms a hard timeout and applies Intent overrides. If the stored agreement flag is
 * set and the device is not restricted, it initialises the ad SDK 200 ms later; otherwise it
 * leaves at once. loadSplash builds the ad slot and loads it; the load and render callbacks set
 * flags and cancel the timeout, and SplashAdCallback marks the ad shown and leaves when the ad
 * closes. Every exit in this class, including failures and returning after onStop, goes through
 * goToMain, which the finished flag stops from running twice.
 */
package com.lanletia.barcode.scanner.activity.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationSplashRequestInfo;
import com.lanletia.barcode.scanner.BCApplication;
import com.lanletia.barcode.scanner.MainActivity;
import com.lanletia.barcode.scanner.R;
import com.lanletia.barcode.scanner.utils.SPUtils;

import screen.ScreenUtils;

import java.lang.ref.WeakReference;

import app.ads.AppSettings;
import app.ads.AdManagerHolder;

/**
 * 穿山甲开屏广告页，加载失败、超时或广告关闭后进入主页
 */
public class CSJSplashActivity extends Activity {
    /**
     * Upper bound on waiting for any ad progress; when it fires, timeoutTask acts only if nothing
     * has been loaded, rendered or shown.
     */
    private static final long SPLASH_HARD_TIMEOUT_MS = 6000L;

    /**
     * Static handle to the live instance. onDestroy clears it only if it still points here, so an
     * older instance's teardown does not wipe a newer one.
     */
    public static CSJSplashActivity sInstance;
    public TTAdNative adNative;
    public FrameLayout adContainer;
    public FrameLayout splashContainer;
    public LinearLayout expressContainer;
    /**
     * Set once goToMain commits to the hand-off; every later goToMain call then does nothing.
     */
    public boolean finished;
    /**
     * Set in onStop and never reset, so the next onResume sends the user on to MainActivity.
     */
    public boolean stopped;
    public boolean expressMode = false;
    /**
     * When true, the ad goes into splashContainer with the banner container visible, and the
     * requested heights are cut to 95 percent; when false, the ad fills adContainer.
     */
    public boolean useShrink = true;
    /**
     * 是否支持播放过程中点击并获取一个页面
     */
    public boolean splashClickEye = false;
    /**
     * Any of these flags, or a non-null splashAd, makes timeoutTask return without navigating.
     */
    public boolean loaded;
    public boolean shown;
    public boolean rendered;
    public CSJSplashAd splashAd;

    /**
     * Timeout and cross-thread posts go through this handler, so removeCallbacksAndMessages(null)
     * cancels them together.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    // 超时仍未加载、渲染或展示广告时直接进入主页
    public final Runnable timeoutTask = () -> {
        if (loaded || rendered || shown || splashAd != null) {
            return;
        }
        goToMain();
    };
    /**
     * Code id for the ad slot; a non-empty splash_rit Intent extra replaces it.
     */
    public String codeId = "YOUR_SPLASH_CODE_ID";

    public static CSJSplashActivity getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = this;
        setContentView(R.layout.activity_splash_csj);
        adContainer =  findViewById(R.id.full_container);
        expressContainer =  findViewById(R.id.banner_container);
        splashContainer =  findViewById(R.id.splash_container);
        // Armed before any branch, so the screen cannot stay up indefinitely if the SDK never
        // answers.
        mainHandler.postDelayed(timeoutTask, SPLASH_HARD_TIMEOUT_MS);

        readIntentExtras();
        // Without stored consent no ad work starts; the FALSE default means a missing key counts
        // as not agreed.
        boolean agree = SPUtils.INSTANCE.getValue("IS_AGREE_AGREEMENT", Boolean.FALSE);
        if (agree) {
            if (AdManagerHolder.isRestrictedDevice()) {
                goToMain();
                return;
            }
            // 广告SDK初始化
            adContainer.postDelayed(() -> {
                // This task is posted on adContainer, not mainHandler, so goToMain's
                // removeCallbacksAndMessages does not cancel it; this liveness check stops the
                // init from running after the activity has finished.
                if (checkAlive()) {
                    AdManagerHolder.getInstance().init(BCApplication.appContext, "YOUR_PANGLE_APP_ID", "条码扫描宝");
                }
            }, 200L);
        } else {
            goToMain();
        }
    }

    @Override
    public void onDestroy() {
        // Drops the hard timeout and any goToMain re-posted from another thread, so none of them
        // runs against a destroyed activity.
        mainHandler.removeCallbacksAndMessages(null);
        if (sInstance == this) {
            sInstance = null;
        }
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
        if (splashContainer != null) {
            splashContainer.removeAllViews();
        }
        splashAd = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // A stop means the user left this screen, so coming back skips the splash; the first
        // onResume sees stopped as false.
        if (stopped) {
            goToMain();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    public final void readIntentExtras() {
        // A missing Intent keeps the field defaults; when the boolean extras are absent,
        // expressMode and splashClickEye are reset to false.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String rit = intent.getStringExtra("splash_rit");
        if (!TextUtils.isEmpty(rit)) {
            codeId = rit;
        }
        expressMode = intent.getBooleanExtra("is_express", false);
        splashClickEye = intent.getBooleanExtra("is_splash_click_eye", false);
    }

    public void goToMain() {
        // Callbacks may arrive off the main thread, so the call re-posts itself to the main looper
        // before touching views or starting an activity.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(this::goToMain);
            return;
        }
        // Blocks a second hand-off when the timeout, SDK callbacks and onResume all reach this
        // point.
        if (finished || isFinishing() || isDestroyedSafe()) {
            return;
        }
        finished = true;
        mainHandler.removeCallbacksAndMessages(null);
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
        if (splashContainer != null) {
            splashContainer.removeAllViews();
        }
        Intent intent = new Intent(CSJSplashActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    public final boolean checkAlive() {
        return !isFinishing() && !isDestroyedSafe();
    }

    public final boolean isDestroyedSafe() {
        // isDestroyed exists only from API 17; below that only isFinishing decides liveness.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed();
    }

    /**
     * Called from SplashAdCallback.onSplashAdShow; cancelling the timeout here keeps it from
     * ending the screen while an ad is displayed.
     */
    public final void markShown() {
        shown = true;
        mainHandler.removeCallbacks(timeoutTask);
    }

    /**
     * Starts the first ad request; onCreate only initialises the SDK and does not call this.
     */
    public void loadSplash() {
        requestSplashAd(0);
    }

    public final void requestSplashAd(int attempt) {
        // Skips the request once the activity is finishing, destroyed or already handed off.
        if (!checkAlive() || finished) {
            return;
        }
        //创建广告位实例
        adNative = AdManagerHolder.getAdManager().createAdNative(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        float fixedExpressViewWidth = ScreenUtils.getScreenWidthDp(this);
        int screenWidthPx = ScreenUtils.getScreenWidthPx(this);
        int screenHeightPx = ScreenUtils.getScreenHeightPx(this);
        float fixedExpressViewHeight = ScreenUtils.getExpressHeight(this, screenHeightPx);
        if (useShrink) {
            // The int cast truncates: a height of 2401 px gives 2280.95, which is stored as 2280.
            fixedExpressViewHeight = (float) (fixedExpressViewHeight * 0.95);
            screenHeightPx = (int) (screenHeightPx * 0.95);
        }
        MediationSplashRequestInfo mMediationSplashRequestInfo = new MediationSplashRequestInfo("pangle", "YOUR_PANGLE_SPLASH_CODE_ID", "YOUR_PANGLE_APP_ID", "") {
        };
        MediationAdSlot mMediationAdSlot = new MediationAdSlot.Builder()
                .setMediationSplashRequestInfo(mMediationSplashRequestInfo)
                .build();
        // Width is requested in dp for express ads and in pixels for image ads; both heights
        // include the shrink factor when useShrink is set.
        AdSlot mAdslot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(fixedExpressViewWidth, fixedExpressViewHeight)
                .setImageAcceptedSize(screenWidthPx, screenHeightPx)
                .setMediationAdSlot(mMediationAdSlot)
                .build();
        // Created once per request and attached in onSplashRenderSuccess.
        CSJSplashAd.SplashAdListener splashAdListener = new SplashAdCallback(this, splashClickEye);
        // The 5000 ms load timeout passed to the SDK is shorter than SPLASH_HARD_TIMEOUT_MS; a
        // load failure goes straight to MainActivity.
        adNative.loadSplashAd(mAdslot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
                // A success callback with no ad is treated like a failure.
                if (ad == null) {
                    goToMain();
                    return;
                }
                splashAd = ad;
                loaded = true;
                // Once an ad is loaded the hard timeout is dropped, so from here only SDK
                // callbacks or onResume end the screen.
                mainHandler.removeCallbacks(timeoutTask);
                if (useShrink) {
                    expressContainer.setVisibility(View.VISIBLE);
                    // 显示开屏缩一缩样式到ViewGroup中
                    splashAd.showSplashView(splashContainer);
                    adContainer.setVisibility(View.GONE);
                } else {
                    // 显示开屏广告到ViewGroup中
                    splashAd.showSplashView(adContainer);
                    expressContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                goToMain();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                // Keeps the ad from onSplashLoadSuccess when there is one and falls back to the
                // rendered ad; if both are null, the screen exits.
                rendered = true;
                mainHandler.removeCallbacks(timeoutTask);
                if (splashAd == null) {
                    splashAd = ad;
                }
                if (splashAd == null) {
                    goToMain();
                    return;
                }
                // 设置广告互动监听回调
                splashAd.setSplashAdListener(splashAdListener);

                if (ad.getInteractionType() == 4) {
                    // 下载类型的广告设置下载回调监听
                    AppDownloadCallback downloadListener = new AppDownloadCallback();
                    splashAd.setDownloadListener(downloadListener);
                }
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                // A null error is reported as an empty message.
                reportRenderFail(error == null ? "" : error.getMsg());
                goToMain();
            }
        }, 5000);
    }

    public final void reportRenderFail(String message) {
    }

    //监听开屏广告相关事件
    public static class SplashAdCallback implements CSJSplashAd.SplashAdListener {
        /**
         * Weak, so the listener attached to the ad does not keep a finished activity in memory;
         * every use re-reads it.
         */
        public WeakReference<Activity> activityRef;
        public boolean isClickEye;

        public SplashAdCallback(Activity activity, boolean isClickEye) {
            this.activityRef = new WeakReference<>(activity);
            this.isClickEye = isClickEye;
        }

        @Override
        public void onSplashAdShow(CSJSplashAd csjSplashAd) {
            // Only a CSJSplashActivity can be marked shown; any other host only logs the event.
            Activity activity = activityRef.get();
            if (activity instanceof CSJSplashActivity) {
                ((CSJSplashActivity) activity).markShown();
            }
            logEvent(activityRef.get(), "开屏广告展示");
        }

        @Override
        public void onSplashAdClick(CSJSplashAd csjSplashAd) {
            logEvent(activityRef.get(), "开屏广告点击");
        }

        @Override
        public void onSplashAdClose(CSJSplashAd csjSplashAd, int closetype) {
            // The close type changes only the logged text; every close, including types other than
            // 1 to 3, goes on to finishSplash.
            if (closetype == 1) {
                logEvent(activityRef.get(), "开屏广告点击跳过 " + "");
            } else if (closetype == 2) {
                logEvent(activityRef.get(), "开屏广告点击倒计时结束");
            } else if (closetype == 3) {
                logEvent(activityRef.get(), "点击跳转");
            }
            finishSplash(isClickEye);
        }

        public final void finishSplash(boolean isSplashClickEye) {
            if (activityRef.get() == null){
                return;
            }
            // Consent is read from AppSettings here, not from the SPUtils key that onCreate
            // checks; without it, a close does not navigate.
            if (!AppSettings.getInstance().isUserAgreed()) {
                return;
            }
            Activity activity = activityRef.get();
            // Routing through goToMain reuses its finished guard; any other host activity is
            // replaced by MainActivity directly.
            if (activity instanceof CSJSplashActivity) {
                ((CSJSplashActivity) activity).goToMain();
            } else {
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
            }
        }

        public final void logEvent(Context context, String showText) {
            if (context == null || TextUtils.isEmpty(showText)) return;
        }
    }

    //下载不同状态的回调
    public static class AppDownloadCallback implements TTAppDownloadListener {
        /**
         * Set to true on the first onDownloadActive callback and never reset.
         */
        public boolean started = false;

        @Override
        public void onIdle() {
        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            if (!started) {
                started = true;
            }
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        }

        @Override
        public void onInstalled(String fileName, String appName) {
        }
    }
}
