/*
 * Initializes the ad SDK once per process, then decides on each launch whether the splash screen
 * shows an ad or goes straight to the main screen. init stores the app id and name in static
 * fields, and initSdk builds the config from them and starts the SDK. The start callback, or any
 * later initSdk call, runs routeToSplash. Every routing decision reaches the splash activity only
 * through runSplashCallback, which posts to the main thread and drops the action when no splash
 * instance exists. The privacy controller passed in the config turns location use off and sets the
 * installUninstallListen entry to "0".
 */
package app.ads;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.LocationProvider;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;
import com.lanletia.barcode.scanner.BCApplication;
import com.lanletia.barcode.scanner.activity.splash.CSJSplashActivity;
import com.lanletia.barcode.scanner.utils.SPUtils;

import app.util.DateUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import config.RuntimeFlags;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tt ad load holder
 *
 */
public class AdManagerHolder {

    /**
     * Bound to the main looper, so posted callbacks run on the UI thread whatever thread calls
     * runSplashCallback.
     */
    public static final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set as soon as the first initSdk call has issued TTAdSdk.init, before start reports back, so
     * a second initSdk during startup routes at once instead of waiting for the SDK.
     */
    public static boolean sInit;
    /**
     * Read by buildAdConfig rather than passed in, so init must set these before initSdk; once
     * sInit is true, later values never reach the SDK config.
     */
    public static String aid;

    public static String aname;

    public static AdManagerHolder sInstance;

    /**
     * Creates the instance on first call and returns that same one afterwards.
     */
    public static AdManagerHolder getInstance(){
        if (sInstance == null) {
            sInstance = new AdManagerHolder();
        }

        return sInstance;
    }

    public static void onSdkReady() {
        routeToSplash();
    }

    /**
     * Behaves exactly like runSplashCallback; the start-failure path calls it.
     */
    public static void showSplash(final SplashCallback callback) {
        runSplashCallback(callback);
    }

    /**
     * Lower-cases both strings in the default locale before the substring test, so "ABCdef" with
     * target "CDE" is true; a null on either side gives false instead of throwing.
     */
    public static boolean containsIgnoreCase(String source, String target) {
        if (source == null || target == null) {
            return false;
        }
        return source.toLowerCase().contains(target.toLowerCase());
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }

    public static String getDeviceManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        // A null or empty build field maps to "unknown"; any other value comes back lower-cased.
        return manufacturer != null && manufacturer.length() > 0 ? manufacturer.toLowerCase() : "unknown";
    }

    public static boolean isHuaweiOrVivo() {
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        // Either field matching either vendor name is enough, so a device is caught even when only
        // its brand or only its manufacturer carries the name.
        return containsIgnoreCase(manufacturer, "huawei") ||
               containsIgnoreCase(brand, "huawei") ||
               containsIgnoreCase(manufacturer, "vivo") ||
               containsIgnoreCase(brand, "vivo");
    }

    public static void runSplashCallback(final SplashCallback callback) {
        // Checked before posting so nothing is queued when no splash instance exists; a callback
        // dropped here is never retried.
        if (callback == null || CSJSplashActivity.getInstance() == null) return;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Looked up again because the activity may have gone away between posting and the
                // main thread running this.
                CSJSplashActivity activity = CSJSplashActivity.getInstance();
                if (activity != null) {
                    callback.onSplashReady(activity);
                }
            }
        });
    }

    public static boolean isRestrictedDevice() {
        return isHuaweiOrVivo();
    }

    /**
     * Checks run in order and the first match wins: a restricted device, a time before the cutoff,
     * or the skip flag each send the user to main; only after those do login and membership choose
     * between loadSplash and goToMain.
     */
    public static void routeToSplash() {
        // 华为、vivo：直接跳主页，不拉广告
        if (isRestrictedDevice()) {
            runSplashCallback(new SplashCallback() {
                @Override
                public void onSplashReady(CSJSplashActivity activity) {
                    activity.goToMain();
                }
            });
            return;
        }
        // Until the fixed cutoff has passed, every launch goes straight to main; a time exactly
        // equal to the cutoff still counts as not after it.
        if(!DateUtils.INSTANCE.now().after(DateUtils.INSTANCE.parseDate("2026-04-31 20:00:00",
                "yyyy-MM-dd HH:mm:ss"))){
            runSplashCallback(new SplashCallback() {
                @Override
                public void onSplashReady(CSJSplashActivity activity) {
                    activity.goToMain();
                }
            });
            return;
        }
        if(RuntimeFlags.skipAds){
            runSplashCallback(new SplashCallback() {
                @Override
                public void onSplashReady(CSJSplashActivity activity) {
                    activity.goToMain();
                }
            });
            return;
        }

        boolean isLogin = SPUtils.INSTANCE.getValue("IS_LOGIN", false);
        // Logged-out users always get the splash ad.
        if (isLogin) {
            try {
                // The "{}" default has no isVIP key, so getBoolean throws and the catch below
                // loads the ad; a VIP record without expireDate ends the same way.
                String userInfo = SPUtils.INSTANCE.getValue("USER_INFO", "{}");
                JSONObject jsonObject = new JSONObject(userInfo);
                boolean isVIP = jsonObject.getBoolean("isVIP");
                if (isVIP) {
                    String expireDate = jsonObject.getString("expireDate");
                    Date now = DateUtils.INSTANCE.now();
                    // Expired only when now is strictly after the stored time, e.g. expiry at
                    // 10:00 checked at 10:01 loads the ad, checked at 09:59 goes to main.
                    boolean expire = now.after(DateUtils.INSTANCE.parseDate(expireDate, "yyyy-MM-dd HH:mm:ss"));
                    if (expire) {
                        runSplashCallback(new SplashCallback() {
                            @Override
                            public void onSplashReady(CSJSplashActivity activity) {
                                activity.loadSplash();
                            }
                        });
                    } else {
                        runSplashCallback(new SplashCallback() {
                            @Override
                            public void onSplashReady(CSJSplashActivity activity) {
                                activity.goToMain();
                            }
                        });
                    }
                } else {
                    runSplashCallback(new SplashCallback() {
                        @Override
                        public void onSplashReady(CSJSplashActivity activity) {
                            activity.loadSplash();
                        }
                    });
                }
            } catch (JSONException e) {
                // A malformed or incomplete user record falls back to showing the ad rather than
                // skipping it.
                runSplashCallback(new SplashCallback() {
                    @Override
                    public void onSplashReady(CSJSplashActivity activity) {
                        activity.loadSplash();
                    }
                });
                e.printStackTrace();
            }
        } else {
            runSplashCallback(new SplashCallback() {
                @Override
                public void onSplashReady(CSJSplashActivity activity) {
                    activity.loadSplash();
                }
            });
        }
    }

    /**
     * The SDK receives whatever aid and aname hold at call time.
     */
    public final TTAdConfig buildAdConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId(aid)
                .appName(aname)
                // 使用聚合功能时需开启
                .useMediation(true)
                .debug(false)
                .supportMultiProcess(false)
                // 隐私保护配置
                .customController(buildCustomController())
                .build();
    }

    /**
     * prepareForAdSdk runs before TTAdSdk.init, and init must come before start. A successful
     * start hands off to routeToSplash, while a failed start goes straight to main without any of
     * the routing checks.
     */
    public final void initSdk(Context context) {
        if (!sInit) {
            BCApplication.prepareForAdSdk();
            TTAdSdk.init(context, buildAdConfig(context));
            sInit = true;
            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override
                public void success() {
                    AdManagerHolder.onSdkReady();
                }

                @Override
                public void fail(int code, String msg) {
                    new StringBuilder().append("fail:  code = ").append(code).append(" msg = ").append(msg);
                    showSplash(new SplashCallback() {
                        @Override
                        public void onSplashReady(CSJSplashActivity activity) {
                            activity.goToMain();
                        }
                    });
                }
            });
        } else {
            // Already initialized: the SDK is not touched again and only the routing decision
            // reruns.
            routeToSplash();
        }
    }

    /**
     * userPrivacyConfig hands back the same map instance on every call.
     */
    public final TTCustomController buildCustomController() {
        Map<String, Object> config = new HashMap<>();
        config.put("installUninstallListen", "0");

        TTCustomController ttCustomController = new TTCustomController() {

            @Override
            public Map<String, Object> userPrivacyConfig() {
                return config;
            }

            @Override
            public MediationPrivacyConfig getMediationPrivacyConfig() {
                // Personalized ads are not limited and programmatic recommendation stays on.
                return new MediationPrivacyConfig() {
                    @Override
                    public boolean isLimitPersonalAds() {
                        return false;
                    }

                    @Override
                    public boolean isProgrammaticRecommend() {
                        return true;
                    }
                };
            }

            @Override
            public boolean alist() {
                //是否允许sdk主动使用地理位置信息
                return false;
            }

            // Location is off on every path: no provider is supplied, and both alist and
            // isCanUseLocation report false.
            @Override
            public LocationProvider getTTLocation() {
                return null;
            }

            @Override
            public boolean isCanUseLocation() {
                return false;
            }

        };

        return ttCustomController;
    }

    /**
     * Initialize the CSJ SDK
     */
    public void init(Context context, String aid, String aname) {
        // Stored before initSdk because buildAdConfig reads these static fields, not the
        // parameters.
        AdManagerHolder.aid = aid;
        AdManagerHolder.aname = aname;
        new StringBuilder().append("TTAdManagerHolderinit aid:").append(aid).append(" aname:").append(aname);
        initSdk(context);
    }

    /**
     * Receives the live splash activity on the main thread; the implementations in this class call
     * either goToMain or loadSplash.
     */
    public interface SplashCallback {
        void onSplashReady(CSJSplashActivity activity);
    }
}
