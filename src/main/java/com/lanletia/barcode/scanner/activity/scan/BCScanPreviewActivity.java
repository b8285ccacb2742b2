/*
 * Runs a camera barcode-scanning screen and hands the chosen value or values back to the caller
 * through setResult. Codes detected in live frames arrive through the ScanCameraManager callback
 * into handleBarcodes, which removes duplicates and applies the configured scan-type filter. In
 * multi-scan mode the surviving codes are drawn on the result-point view for the user to tap. In
 * single mode a value is returned only after a vote across at least three callbacks. Album images
 * take a separate path: BitmapDecodeTask runs ML Kit on a worker thread, then
 * DecodeSuccessListener or DecodeFailureListener post the outcome back to the UI thread. The
 * result methods (success, cancel, settings, failure) each set a result code and funnel into
 * finishFinal, which tears down the torch, statics, handler, ad and camera once.
 */
package com.lanletia.barcode.scanner.activity.scan;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.view.PreviewView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.lanletia.barcode.scanner.R;
import com.lanletia.barcode.scanner.utils.BCUtils;
import com.maning.mlkitscanner.scan.model.MNScanConfig;
import com.maning.mlkitscanner.scan.model.MyBarcode;
import com.maning.mlkitscanner.scan.view.ScanActionMenuView;
import com.maning.mlkitscanner.scan.view.ScanResultPointView;
import com.maning.mlkitscanner.scan.view.ViewfinderView;

import camera.ScanCameraManager;

import app.dialog.MessageDialog;

import callbacks.BarcodeCallback;

import com.google.mlkit.vision.barcode.common.Barcode;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import binder.BitmapBinder;
import scanhelper.ImageUtils;
import tools.InterceptDao;
import app.util.BarCodeValidator;

import www.sanju.motiontoast.MotionToast;

import com.google.mlkit.vision.common.InputImage;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import www.sanju.motiontoast.MotionToastStyle;

public class BCScanPreviewActivity extends AppCompatActivity {
    /**
     * Static weak handle to the live activity, set in onCreate before initCamera reads it and set
     * to null in finishFinal, so code running after finishing cannot get the activity back through
     * it.
     */
    public static WeakReference<BCScanPreviewActivity> instanceRef;
    public Context context;
    public PreviewView previewView;
    public View statusBarView;
    public ViewfinderView viewfinderView;
    public ScanActionMenuView actionMenuView;
    public ScanResultPointView resultPointView;
    public ScanCameraManager cameraController;
    public FrameLayout adContainer;
    public TTNativeExpressAd expressAd;
    public RelativeLayout rootLayout;

    public MNScanConfig scanConfig;
    /**
     * Number of single-mode callbacks since the last returned result; together with valueCounts it
     * drives the three-callback vote in handleBarcodes.
     */
    public int scanCount = 0;
    /**
     * Tally of each non-empty display value seen across single-mode callbacks, keyed by value;
     * cleared only after a result is returned.
     */
    public Map<String, Integer> valueCounts = new HashMap<>();
    /**
     * Mirrors the torch state so openLight and closeLight act only on a real change.
     */
    public boolean lightOn = false;
    public List<String> scannedValues = new ArrayList<>();
    public static Toast toast;
    /**
     * One dialog shared by every instance; showDialog reuses it, and onDestroy and finishFinal
     * drop it so it does not outlive its window.
     */
    public static MessageDialog dialog;
    /**
     * Time of the last warning shown by showThrottledToast; it starts at zero, so the first
     * warning always shows.
     */
    public long lastToastTime;
    /**
     * Set by finishFinal on its first run so later finish requests, such as one that was already
     * posted, do nothing.
     */
    public boolean finished;
    /**
     * Main-looper handler used by handleBarcodes to move off-thread callbacks onto the UI thread;
     * its pending posts are cleared on finish and destroy so none run afterwards.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Called when a permission result arrives to hide the explanation dialog shown before the
     * request.
     */
    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Replaces the content of the shared dialog instead of stacking new ones, and skips show when
     * context is null. Any exception from building or showing it is printed and swallowed, so a
     * failed dialog never blocks the permission request that follows.
     */
    public static void showDialog(Context context, String title, String message) {
        try {
            if (dialog == null) {
                dialog = new MessageDialog(context, title, message);
            } else {
                dialog.setContent(title, message);
            }
            if (context != null) {
                dialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Casts context to Activity, so callers must pass an Activity; shows a one-second warning at
     * the bottom of the screen.
     */
    public static void showWarningToast(Context context, String text) {
        MotionToast.Companion.createToast(
                (Activity) context,
                "温馨提醒",
                text,
                MotionToastStyle.WARNING,
                Gravity.BOTTOM,
                1000L,
                null
        );
    }

    /**
     * After this method scanConfig is never null, because a missing extra falls back to the
     * builder defaults; initViews, initCamera and initStatusBar all read it and must run later.
     */
    public final void initConfig() {
        scanConfig = (MNScanConfig) getIntent().getSerializableExtra("INTENT_KEY_CONFIG_MODEL");
        if (scanConfig == null) scanConfig = new MNScanConfig.Builder().builder();
    }

    /**
     * Needs instanceRef and previewView to be set already, which onCreate ensures by calling
     * initViews first. The result callback may fire off the main thread; handleBarcodes handles
     * that.
     */
    public final void initCamera() {
        cameraController = ScanCameraManager.create(instanceRef.get(), previewView);
        cameraController.setScanConfig(scanConfig);
        cameraController.setMultiScan(scanConfig.isSupportMutipleScan());
        cameraController.setOnScanResultCallback(new BarcodeCallback() {

            @Override
            public void onBarcodes(final Bitmap bitmap, List<MyBarcode> barcodes) {
                handleBarcodes(bitmap, barcodes);
            }

        });
    }

    /**
     * Binds the views, then wires the menu and result-point listeners; the scan config is passed
     * to the views at the end, so initConfig must have run first.
     */
    public final void initViews() {
        rootLayout = findViewById(R.id.rl_act_root);
        previewView = findViewById(R.id.previewView);
        previewView.setScaleType(PreviewView.ScaleType.FILL_CENTER);
        statusBarView = findViewById(R.id.fakeStatusBar);
        viewfinderView = findViewById(R.id.viewfinderView);
        actionMenuView = findViewById(R.id.action_menu_view);
        resultPointView = findViewById(R.id.result_point_view);
        adContainer = findViewById(R.id.express_container);

        actionMenuView.setOnScanActionMenuListener(new ScanActionMenuView.OnScanActionMenuListener() {
            @Override
            public void onAlbumClick() {
                // For scan types 5 and 6 (limited format and limited length) the album button does
                // not open the album; it finishes with result code 3 and the scan type.
                if (getScanConfig(BCScanPreviewActivity.this).getScanType() == 5 || getScanConfig(BCScanPreviewActivity.this).getScanType() == 6) {
                    closeWithSettings((BCScanPreviewActivity) getInstance().get(), getScanConfig(BCScanPreviewActivity.this).getScanType());
                } else {
                    getImageFromAlbum();
                }
            }

            @Override
            public void onLightClick() {
                if (isLightOn(BCScanPreviewActivity.this)) {
                    closeLightFor(BCScanPreviewActivity.this);
                } else {
                    openLightFor(BCScanPreviewActivity.this);
                }
            }

            @Override
            public void onClose() {
                cancelScan(BCScanPreviewActivity.this);
            }
        });

        resultPointView.setOnResultPointClickListener(new ScanResultPointView.OnResultPointClickListener() {

            @Override
            public void onResultPointClick(String value, int format, Bitmap bitmap) {
                // Returns the bitmap stored on the result-point view, not the listener's bitmap
                // argument, together with the tapped value and format.
                onResultPointPicked(BCScanPreviewActivity.this, getResultPointView(BCScanPreviewActivity.this).bitmap, value, format);
            }

            @Override
            public void onClearClick() {
                // Closing the result overlay turns analysis back on so live scanning resumes;
                // onBackPressed does the same when the overlay is visible.
                if (getCameraController(BCScanPreviewActivity.this) != null && isRunningFor(BCScanPreviewActivity.this)) {
                    getCameraController(BCScanPreviewActivity.this).setAnalyzeEnabled(true);
                }
                getResultPointView(BCScanPreviewActivity.this).removeAllPoints();
                getResultPointView(BCScanPreviewActivity.this).setVisibility(View.GONE);
            }
        });

        viewfinderView.setScanConfig(scanConfig);
        resultPointView.setScanConfig(scanConfig);

        // Passes the static custom-view bind callback, which finishFinal later clears.
        actionMenuView.setScanConfig(scanConfig, MNScanConfig.mCustomViewBindCallback);
    }

    /**
     * Makes the real status bar transparent and sizes the placeholder view to the status bar
     * height so the layout starts below it. Color.parseColor throws IllegalArgumentException if
     * the configured color string is malformed. Before KitKat the placeholder is collapsed to zero
     * height.
     */
    public final void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            InterceptDao.setTransparentStatusBar(this);
            int statusBarHeight = InterceptDao.getStatusBarHeight(context);
            new StringBuilder().append("statusBarHeight--").append(statusBarHeight);
            ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
            layoutParams.height = statusBarHeight;
            statusBarView.setLayoutParams(layoutParams);
            if (scanConfig.isStatusBarDarkMode()) {
                InterceptDao.setDarkStatusBarIcons(this);
            }
            String statusBarColor = scanConfig.getStatusBarColor();
            statusBarView.setBackgroundColor(Color.parseColor(statusBarColor));
        } else {
            ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
            layoutParams.height = 0;
            statusBarView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Explains the need, then requests the camera permission with code 10011, and the camera
     * starts from onRequestPermissionsResult. If the permission is already granted, or the device
     * is pre-Marshmallow where permissions come at install, the camera starts right away. Must run
     * after initCamera so cameraController exists.
     */
    public final void initPermission() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                showDialog(context, "权限说明", "需要您开启摄像头权限用于扫描条形码/二维码");
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 10011);
            } else {
                startCamera();
            }
        } else {
            startCamera();
        }
    }


    /**
     * Returns true only when the album can be opened now. Otherwise it requests the permission
     * with code 10012 and returns false, and onRequestPermissionsResult calls getImageFromAlbum
     * again once the permission is granted. API 33 and above check READ_MEDIA_IMAGES instead of
     * READ_EXTERNAL_STORAGE.
     */
    public final boolean checkStoragePermission() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES)!= PackageManager.PERMISSION_GRANTED) {
                    showDialog(context, "权限说明", "用于从相册选择照片后导入去识别条码/二维码");
                    requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 10012);
                    return false;
                }
            } else {
                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    showDialog(context, "权限说明", "用于从相册选择照片后导入去识别条码/二维码");
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 10012);
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        dismissDialog();
        // An empty grant array (an interrupted request) only dismisses the dialog and changes
        // nothing else.
        if (grantResults.length > 0) {
            switch (requestCode) {
                case 10011://相机权限
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        startCamera();
                    } else {
                        Toast.makeText(context, "初始化相机失败,相机权限被拒绝", Toast.LENGTH_SHORT).show();
                        // Denying the camera ends the screen with result code 1 and the same
                        // message as the toast.
                        finishFailed("初始化相机失败,相机权限被拒绝");
                    }
                    break;
                case 10012://相册权限
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        getImageFromAlbum();
                    } else {
                        Toast.makeText(context, "打开相册失败,读写权限被拒绝", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Ignores the call if the camera was already released or the activity is finishing, which can
     * happen when the permission result arrives late.
     */
    public final void startCamera() {
        if (cameraController != null && isActivityRunning()) cameraController.startCamera();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the multi-scan result overlay and resumes analysis; only a second back
        // cancels with result code 2.
        if (resultPointView.getVisibility() == View.VISIBLE) {
            if (cameraController != null && isActivityRunning()) {
                cameraController.setAnalyzeEnabled(true);
            }
            resultPointView.removeAllPoints();
            resultPointView.setVisibility(View.GONE);
        } else {
            finishCancle();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 10010 is the album pick started by getImageFromAlbum. The bitmap is loaded from the
        // URI on the main thread, and only the ML Kit step goes to a worker thread. Live analysis
        // is turned off so camera frames cannot produce a second result while the image decodes;
        // the empty, filtered-out and failure paths turn it back on. If the camera is gone or the
        // activity is finishing, the picked image is dropped.
        if (requestCode == 10010) {
            if (resultCode == RESULT_OK) {
                if (data == null) return;
                Bitmap bitmap = ImageUtils.getBitmapFromUri(context, data.getData());
                if (bitmap == null) return;
                if (cameraController != null && isActivityRunning()) {
                    cameraController.setAnalyzeEnabled(false);
                    new Thread(new BitmapDecodeTask(this, bitmap)).start();
                }
            }
        }
    }

    public void getImageFromAlbum() {
        if (checkStoragePermission()) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, 10010);
            } else {
                Toast.makeText(this, "没有找到可以处理此操作的应用程序", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Keeps every barcode whose display value equals value, in order; TextUtils.equals also
     * matches two nulls.
     */
    public final List<MyBarcode> filterBarcodes(List<MyBarcode> barcodes, String value) {
        List<MyBarcode> filteredList = new ArrayList<>();
        for (MyBarcode barcode : barcodes) {
            if (TextUtils.equals(barcode.getDisplayValue(), value)) {
                filteredList.add(barcode);
            }
        }
        return filteredList;
    }

    /**
     * Uses a strict greater-than, so on a tie the first entry in HashMap iteration order wins, and
     * that order is unspecified. For example, {A=2, B=1} gives A. An empty map gives null.
     */
    public final String getMostFrequentValue() {
        int maxCount = 0;
        String mostFrequentValue = null;
        for (Map.Entry<String, Integer> entry : valueCounts.entrySet()) {
            String value = entry.getKey();
            int count = entry.getValue();
            if (count > maxCount) {
                maxCount = count;
                mostFrequentValue = value;
            }
        }
        return mostFrequentValue;
    }

    public final void handleScanResult(Bitmap bitmap, String value, int format) {
        // Strips control characters 0x00–0x09, 0x0B–0x0C, 0x0E–0x1F and 0x7F but keeps line feed
        // and carriage return, so "AB\tC\n" becomes "ABC\n". value must be non-null.
        String filteredInput = value.replaceAll("[\\x00-\\x09\\x0B-\\x0C\\x0E-\\x1F\\x7F]", "");
        ArrayList<String> results = new ArrayList<>();
        results.add(filteredInput);
        ArrayList<Integer> formats = new ArrayList<>();
        formats.add(format);
        finishWithResult(bitmap, results, formats);
    }

    /**
     * results and formats are parallel lists: index i of each describes the same code. The bitmap
     * goes in the bundle as a binder wrapper rather than as a parcelled bitmap.
     */
    public final void finishWithResult(Bitmap bitmap, ArrayList<String> results, ArrayList<Integer> formats) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("INTENT_KEY_RESULT_SUCCESS", results);
        intent.putIntegerArrayListExtra("INTENT_KEY_FORMAT_SUCCESS", formats);
        Bundle bundle = new Bundle();
        bundle.putBinder("bitmap", new BitmapBinder(bitmap));
        intent.putExtras(bundle);
        //结果成功
        setResult(0, intent);
        finishFinal();
    }

    public final void handleBarcodes(Bitmap bitmap, List<MyBarcode> barcodes) {
        // ✅ 统一切回主线程处理，保证所有 UI 操作安全
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Re-posts the same call to the main looper and returns, so all view and state changes
            // below run on the UI thread.
            mainHandler.post(() -> handleBarcodes(bitmap, barcodes));
            return;
        }
        // Re-checked after the hop, because the activity may have finished or released its camera
        // between the post and this run.
        if (!isActivityRunning()) return;
        if (cameraController == null) return;
        if (barcodes == null) return;
        // Removes repeated display values in place, keeping the first occurrence, before type
        // filtering, so each value triggers at most one warning per call. The caller's list must
        // support Iterator.remove.
        Set<String> set = new HashSet<>();
        Iterator<MyBarcode> iterator = barcodes.iterator();
        // 扫描类型：1 条形码，2 二维码，3 字母开头，4 数字开头，5 限定格式，6 限定长度
        while (iterator.hasNext()) {
            MyBarcode barcodeItem = iterator.next();
            if (!set.add(barcodeItem.getDisplayValue())) {
                iterator.remove();
            } else {
                // Type 1 drops formats 256 and 16 and type 2 keeps only those two, so both modes
                // split codes on the same pair of format values.
                if (scanConfig.getScanType() == 1) {
                    if (barcodeItem.getFormat() == 256 || barcodeItem.getFormat() == 16) {
                        showThrottledToast("当前只扫条形码！");
                        iterator.remove();
                    }
                } else if (scanConfig.getScanType() == 2) {
                    if (barcodeItem.getFormat() == 256 || barcodeItem.getFormat() == 16) {

                    } else {
                        showThrottledToast("当前只扫二维码！");
                        iterator.remove();
                    }
                } else if (scanConfig.getScanType() == 3) {
                    if (!BarCodeValidator.INSTANCE.startsWithLetter(barcodeItem.getDisplayValue())) {
                        showThrottledToast("当前只扫字母开头！");
                        iterator.remove();
                    }
                } else if (scanConfig.getScanType() == 4) {
                    if (!BarCodeValidator.INSTANCE.startsWithDigit(barcodeItem.getDisplayValue())) {
                        showThrottledToast("当前只扫数字开头！");
                        iterator.remove();
                    }
                } else if (scanConfig.getScanType() == 5) {
                    String formatName = BCUtils.INSTANCE.getBarcodeFormatName(barcodeItem.getFormat());
                    // A format name of length zero is never rejected here, so codes whose format
                    // has no name survive type 5.
                    if (formatName.length() > 0 && !scanConfig.getScanLimitFormats().contains(formatName)) {
                        showThrottledToast("只扫固定格式（" + scanConfig.getScanLimitFormats().size() + "种）！");
                        iterator.remove();
                    }
                } else if (scanConfig.getScanType() == 6) {
                    // Compares the unfiltered display length. With a limit of 13, "6901234567892"
                    // passes and a 12-character value is removed. The album path compares the
                    // control-stripped length instead.
                    int legth = scanConfig.getScanLimitLength();
                    if (barcodeItem.getDisplayValue().length() != legth) {
                        showThrottledToast("只扫固定长度（" + legth + "位）！请知悉~");
                        iterator.remove();
                    }
                }
            }
        }
        // In multi-scan mode, the surviving codes are drawn for the user to tap, and the
        // controller's state holder is set to 1, the same value set before a single-mode result is
        // returned. If exactly one code survives, it is returned at once with no tap. If none
        // survive, analysis resumes.
        if (scanConfig.isSupportMutipleScan()) {
            if (barcodes.size() > 0) {

                cameraController.stateHolder.setState(1);
                resultPointView.showResults(barcodes, bitmap);
                resultPointView.setVisibility(View.VISIBLE);

                if (barcodes.size() == 1) {
                    MyBarcode barcode = barcodes.get(0);
                    String value = barcode.getDisplayValue();
                    // When the scanner gave bytes but no raw text, the bytes are decoded as GBK;
                    // if that charset is missing, the display value is kept.
                    if (barcode.getRawValue() == null && barcode.getRawBytes() != null) {
                        try {
                            value = new String(barcode.getRawBytes(), "GBK");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    handleScanResult(bitmap, value, barcode.getFormat());
                }

            } else {
                cameraController.setAnalyzeEnabled(true);
            }
            return;
        }
        // Single mode: each non-empty value in this callback adds one to its running tally.
        for (MyBarcode barcodeItem : barcodes) {
            String value = barcodeItem.getDisplayValue();
            if (value != null && !TextUtils.isEmpty(value)) {
                Integer count = valueCounts.get(value);
                valueCounts.put(value, count == null ? 1 : count + 1);
            }
        }
        // The vote begins on the third callback and repeats on every later one, because scanCount
        // resets only after a result. Example: callbacks carrying A, A, then B tally A=2 and B=1,
        // but the third frame holds no A, so filtering is empty, analysis resumes, and the fourth
        // callback votes again.
        if (++scanCount >= 3) {
            String mostFrequentValue = getMostFrequentValue();
            if (mostFrequentValue != null) {
                List<MyBarcode> filteredBarcodes = filterBarcodes(barcodes, mostFrequentValue);
                if (!filteredBarcodes.isEmpty()) {
                    MyBarcode firstBarcode = filteredBarcodes.get(0);
                    String finalValue = firstBarcode.getDisplayValue();
                    if (firstBarcode.getRawValue() == null && firstBarcode.getRawBytes() != null) {
                        try {
                            finalValue = new String(firstBarcode.getRawBytes(), "GBK");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    cameraController.stateHolder.setState(1);
                    handleScanResult(bitmap, finalValue, firstBarcode.getFormat());
                    // Resets the vote after the result is sent.
                    valueCounts.clear();
                    scanCount = 0;
                } else {
                    cameraController.setAnalyzeEnabled(true);
                }
            } else {
                cameraController.setAnalyzeEnabled(true);
            }
        } else {
            // Fewer than three callbacks so far: analysis is turned back on, as in every branch
            // here that does not finish.
            cameraController.setAnalyzeEnabled(true);
        }
    }

    /**
     * Static forwarders take the activity as an explicit argument, so the static nested decode
     * classes and the listeners can reach instance state and methods.
     */
    public static MNScanConfig getScanConfig(BCScanPreviewActivity activity) {
        return activity.scanConfig;
    }

    public static void cancelScan(BCScanPreviewActivity activity) {
        activity.finishCancle();
    }

    public static boolean isLightOn(BCScanPreviewActivity activity) {
        return activity.lightOn;
    }

    public static void closeLightFor(BCScanPreviewActivity activity) {
        activity.closeLight();
    }

    public static void openLightFor(BCScanPreviewActivity activity) {
        activity.openLight();
    }

    public final void closeLight() {
        if (lightOn) {
            lightOn = false;
            ScanActionMenuView actionMenu = actionMenuView;
            if (actionMenu != null) actionMenu.closeLight();
            if (cameraController != null) cameraController.closeLight();
        }
    }

    public final void openLight() {
        if (lightOn) return;
        if (cameraController == null) return;
        if (!isActivityRunning()) return;
        lightOn = true;
        actionMenuView.openLight();
        cameraController.openLight();
    }

    public static Context getActivityContext(BCScanPreviewActivity activity) {
        return activity.context;
    }

    public static ScanCameraManager getCameraController(BCScanPreviewActivity activity) {
        return activity.cameraController;
    }

    /**
     * Returns the raw WeakReference; callers cast the result of get(), which is null once
     * finishFinal has run.
     */
    public static WeakReference getInstance() {
        return instanceRef;
    }

    public static ScanResultPointView getResultPointView(BCScanPreviewActivity activity) {
        return activity.resultPointView;
    }

    public static void showExpressAdOn(BCScanPreviewActivity activity, Activity actx, TTNativeExpressAd ad, ViewGroup container) {
        activity.showExpressAd(actx, ad, container);
    }

    public static FrameLayout getAdContainer(BCScanPreviewActivity activity) {
        return activity.adContainer;
    }

    public static void finishWithResults(BCScanPreviewActivity activity, Bitmap bitmap, ArrayList results, ArrayList formats) {
        activity.finishWithResult(bitmap, results, formats);
    }

    public static void closeWithSettings(BCScanPreviewActivity activity, int settings) {
        activity.finishWithSettings(settings);
    }

    public static boolean isRunningFor(BCScanPreviewActivity activity) {
        return activity.isActivityRunning();
    }

    public static void requestBannerAdFor(BCScanPreviewActivity activity, Activity actx) {
        activity.requestBannerAd(actx);
    }

    public static void onResultPointPicked(BCScanPreviewActivity activity, Bitmap bitmap, String value, int format) {
        activity.handleScanResult(bitmap, value, format);
    }

    public static void onBarcodesDetected(BCScanPreviewActivity activity, Bitmap bitmap, List barcodes) {
        activity.handleBarcodes(bitmap, barcodes);
    }

    /**
     * The order matters: context and instanceRef must be set before initCamera; initConfig must
     * run before the views and camera read scanConfig; initPermission runs last because it may
     * start the camera at once. The banner request is posted on the ad container 600 ms later, and
     * only when isVipActive returns true.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_scan_preview);
        context = this;
        instanceRef = new WeakReference<>(this);
        initConfig();
        initViews();
        initCamera();
        initStatusBar();
        initPermission();
        if (BCUtils.INSTANCE.isVipActive()) {
            adContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestBannerAd(BCScanPreviewActivity.this);
                }
            }, 600L);
        }
    }


    @Override
    public void onDestroy() {
        // Repeats part of finishFinal's teardown for destruction that does not go through it;
        // destroyAd and releaseCamera null their fields, so a second call does nothing.
        dialog = null;
        mainHandler.removeCallbacksAndMessages(null);
        destroyAd();
        releaseCamera();
        super.onDestroy();
    }

    /**
     * False once finish has been called or, on API 17 and above, once the activity is destroyed;
     * async callbacks use it to drop late results.
     */
    public final boolean isActivityRunning() {
        if (isFinishing()) return false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) return false;
        return true;
    }

    /**
     * Any exception from releasing is swallowed; the field is set to null only after a release
     * that does not throw.
     */
    public final void releaseCamera() {
        try {
            if (cameraController != null) {
                cameraController.release();
                cameraController = null;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Runs once, guarded by finished. closeLight comes before releaseCamera because it still uses
     * cameraController. Statics are cleared, pending posts removed, and the ad, viewfinder and
     * camera released before finish.
     */
    public final void finishFinal() {
        if (finished) return;
        finished = true;

        // 关闭闪光灯
        closeLight();

        // 防泄漏：清静态
        MNScanConfig.mCustomViewBindCallback = null;
        instanceRef = null;
        toast = null;
        dialog = null;

        mainHandler.removeCallbacksAndMessages(null);

        destroyAd();

        if (viewfinderView != null) {
            viewfinderView.destroyView();
        }

        releaseCamera();

        finish();
        // An exit animation of 0 in the config selects the default exit animation.
        overridePendingTransition(0, scanConfig.getActivityExitAnime() == 0 ? R.anim.activity_anmie_out : scanConfig.getActivityExitAnime());
    }

    /**
     * Result code 2 with an empty intent marks a user cancel.
     */
    public final void finishCancle() {
        Intent intent = new Intent();
        setResult(2, intent);
        finishFinal();
    }

    /**
     * Result code 3 carries the scan type under INTENT_KEY_SETTINGS; the album button sends it for
     * types 5 and 6.
     */
    public final void finishWithSettings(int settings) {
        Intent intent = new Intent();
        intent.putExtra("INTENT_KEY_SETTINGS", settings);
        setResult(3, intent);
        finishFinal();
    }

    /**
     * Result code 1 carries the error text under INTENT_KEY_RESULT_ERROR.
     */
    public final void finishFailed(String errorMessage) {
        Intent intent = new Intent();
        intent.putExtra("INTENT_KEY_RESULT_ERROR", errorMessage);
        setResult(1, intent);
        finishFinal();
    }


    /**
     * Runs on the UI thread with ML Kit results for an album image. It applies the scan-type rule
     * as a whitelist over control-stripped values. Unlike handleBarcodes, it does not remove
     * duplicates, and a scan type outside 1–6 accepts every code. All survivors are returned
     * together; if none survive, analysis resumes with a toast.
     */
    private static class BarcodeResultRunnable implements Runnable {
        private final DecodeSuccessListener listener;
        private final List barcodes;

        public BarcodeResultRunnable(DecodeSuccessListener listener, List barcodes) {
            this.listener = listener;
            this.barcodes = barcodes;
        }

        @Override
        public void run() {
            new StringBuilder().append("barcodes.size():").append(barcodes.size());
            // The decode was asynchronous, so the activity may have finished or released its
            // camera in the meantime.
            if (!isRunningFor(listener.task.activity)) return;
            if (getCameraController(listener.task.activity) == null) return;
            if (barcodes.size() == 0) {
                getCameraController(listener.task.activity).setAnalyzeEnabled(true);
                Toast.makeText(getActivityContext(listener.task.activity), "未找到任何条码｜二维码", Toast.LENGTH_SHORT).show();
            } else {
                int size = barcodes.size();
                ArrayList<String> successList = new ArrayList<>();
                ArrayList<Integer> formatList = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    // The list items are assumed to be Barcode. Any other element type throws
                    // ClassCastException here.
                    Barcode barcode = (Barcode) barcodes.get(i);
                    String value = barcode.getDisplayValue();
                    if (barcode.getRawValue() == null && barcode.getRawBytes() != null) {
                        try {
                            value = new String(barcode.getRawBytes(), "GBK");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    // Codes with no text, or only control characters, are skipped and never reach
                    // the result lists.
                    if (value == null) continue;
                    String filteredInput = value.replaceAll("[\\x00-\\x09\\x0B-\\x0C\\x0E-\\x1F\\x7F]", "");
                    if (TextUtils.isEmpty(filteredInput)) continue;
                    new StringBuilder().append("value:").append(filteredInput);
                    Integer format = barcode.getFormat();
                    new StringBuilder().append("format:").append(format);
                    if (getScanConfig(listener.task.activity).getScanType() == 1) {
                        if (barcode.getFormat() != 256 && barcode.getFormat() != 16) {
                            successList.add(filteredInput);
                            formatList.add(format);
                        }
                    } else if (getScanConfig(listener.task.activity).getScanType() == 2) {
                        if (barcode.getFormat() == 256 || barcode.getFormat() == 16) {
                            successList.add(filteredInput);
                            formatList.add(format);
                        }
                    } else if (getScanConfig(listener.task.activity).getScanType() == 3) {
                        if (BarCodeValidator.INSTANCE.startsWithLetter(filteredInput)) {
                            successList.add(filteredInput);
                            formatList.add(format);
                        }
                    } else if (getScanConfig(listener.task.activity).getScanType() == 4) {
                        if (BarCodeValidator.INSTANCE.startsWithDigit(filteredInput)) {
                            successList.add(filteredInput);
                            formatList.add(format);
                        }
                    } else if (getScanConfig(listener.task.activity).getScanType() == 5) {
                        String formatName = BCUtils.INSTANCE.getBarcodeFormatName(barcode.getFormat());
                        if (formatName.length() > 0 && getScanConfig(listener.task.activity).getScanLimitFormats().contains(formatName)) {
                            successList.add(filteredInput);
                            formatList.add(format);
                        }
                    } else if (getScanConfig(listener.task.activity).getScanType() == 6) {
                        int legth = getScanConfig(listener.task.activity).getScanLimitLength();
                        // Type 6 here checks the stripped length, so a 13-character value with a
                        // trailing tab counts as 13 once the tab is removed.
                        if (filteredInput.length() == legth) {
                            successList.add(filteredInput);
                            formatList.add(format);
                        }
                    } else {
                        successList.add(filteredInput);
                        formatList.add(format);
                    }
                }
                // No code passed the filter: analysis resumes and a toast names the active
                // restriction; types 5, 6 and any other type share the generic message.
                if (successList.size() == 0) {
                    getCameraController(listener.task.activity).setAnalyzeEnabled(true);
                    if (getScanConfig(listener.task.activity).getScanType() == 1) {
                        Toast.makeText(getActivityContext(listener.task.activity), "未识别到任何条形码！当前仅识别条形码~", Toast.LENGTH_SHORT).show();
                    } else if (getScanConfig(listener.task.activity).getScanType() == 2) {
                        Toast.makeText(getActivityContext(listener.task.activity), "未识别到任何二维码！当前仅识别二维码~", Toast.LENGTH_SHORT).show();
                    } else if (getScanConfig(listener.task.activity).getScanType() == 3) {
                        Toast.makeText(getActivityContext(listener.task.activity), "未识别到任何字母开头条码｜二维码！", Toast.LENGTH_SHORT).show();
                    } else if (getScanConfig(listener.task.activity).getScanType() == 4) {
                        Toast.makeText(getActivityContext(listener.task.activity), "未识别到任何数字开头条码｜二维码！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivityContext(listener.task.activity), "未识别到指定类型的条码｜二维码！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Every surviving code is returned at once, with the album bitmap stored on
                    // the task.
                    finishWithResults(listener.task.activity, listener.task.bitmap, successList, formatList);
                }
            }
        }
    }

    /**
     * Decoding failed: on the UI thread, analysis resumes and a retry toast shows, if the activity
     * is still running.
     */
    private static class DecodeFailureListener implements OnFailureListener {

        private final BitmapDecodeTask task;

        public DecodeFailureListener(BitmapDecodeTask task) {
            this.task = task;
        }

        @Override
        public void onFailure(Exception e) {
            new StringBuilder().append("onFailure---:").append(e.toString());
            task.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isRunningFor(task.activity)) return;
                    if (getCameraController(task.activity) == null) return;
                    getCameraController(task.activity).setAnalyzeEnabled(true);
                    Toast.makeText(getActivityContext(task.activity), "识别失败，请重试", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Hands the ML Kit list to BarcodeResultRunnable on the UI thread, which reaches the activity
     * and bitmap through this listener's task.
     */
    private static class DecodeSuccessListener implements OnSuccessListener<List<Barcode>> {

        private final BitmapDecodeTask task;

        public DecodeSuccessListener(BitmapDecodeTask task) {
            this.task = task;
        }

        @Override
        public void onSuccess(List<Barcode> list) {
            task.activity.runOnUiThread(new BarcodeResultRunnable(this, list));
        }
    }

    /**
     * Runs on a new thread and reuses the live analyzer's barcode scanner, so album images use the
     * same scanner instance as camera frames. The bitmap is wrapped with rotation 0. The task
     * holds a strong reference to the activity until a listener finishes.
     */
    private static class BitmapDecodeTask implements Runnable {

        private final BCScanPreviewActivity activity;
        private final Bitmap bitmap;

        public BitmapDecodeTask(BCScanPreviewActivity activity, Bitmap bitmap) {
            this.activity = activity;
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            InputImage image = InputImage.fromBitmap(bitmap, 0);
            ScanCameraManager cameraController = getCameraController(activity);
            // Returns without any callback if the camera was released or the activity finished
            // before the thread ran.
            if (cameraController == null) return;
            if (!isRunningFor(activity)) return;
            cameraController.getAnalyzer().getBarcodeScanner().process(image).addOnSuccessListener(new DecodeSuccessListener(this)).addOnFailureListener(new DecodeFailureListener(this));
        }
    }

    public final void requestBannerAd(Activity activity) {
        loadBannerAd(activity, 0);
    }

    /**
     * Checks again that the activity is running and isVipActive returns true, because the request
     * arrives 600 ms after creation.
     */
    public final void loadBannerAd(Activity activity, int retry) {
        if (!isActivityRunning()) return;
        if (!BCUtils.INSTANCE.isVipActive()) return;
        AdSlot slot = createAdSlot();
        TTAdSdk.getAdManager().createAdNative(activity).loadBannerExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // If the activity finished while the ad loaded, every delivered ad is destroyed
                // rather than shown.
                if (!isRunningFor(BCScanPreviewActivity.this)) {
                    if (ads != null)
                        for (TTNativeExpressAd ad : ads) {
                            if (ad != null) ad.destroy();
                        }
                    return;
                }
                if (ads == null || ads.size() <= 0) return;
                TTNativeExpressAd ad0 = ads.get(0);
                showExpressAdOn(BCScanPreviewActivity.this, activity, ad0, getAdContainer(BCScanPreviewActivity.this));
            }
        });
    }

    public final AdSlot createAdSlot() {
        // The width is the screen width minus 50 dp, and the height is that width divided by 6.4,
        // rounded. Example: on a 1080 px screen where 50 dp converts to 150 px, the size is 930 by
        // 145.
        int imageWidth = getResources().getDisplayMetrics().widthPixels - BCUtils.dp2px(this, 50.0F);
        final float imageAspect = 6.4f;
        int imageHeight = Math.round(imageWidth / imageAspect);
        return new AdSlot.Builder().setCodeId("YOUR_AD_CODE_ID").setImageAcceptedSize(imageWidth, imageHeight).build();
    }

    /**
     * Destroys any ad already held before keeping the new one, so at most one express ad is owned.
     * Choosing a dislike option empties the container. A null ad view leaves the container
     * untouched.
     */
    public final void showExpressAd(Activity activity, TTNativeExpressAd ad, ViewGroup container) {
        if (ad == null || container == null) return;
        if (expressAd != null) {
            expressAd.destroy();
        }
        expressAd = ad;
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
                MediationBaseManager manager = ad.getMediationManager();
                if (manager != null && manager.getShowEcpm() != null) {
                    MediationAdEcpmInfo ecpm = manager.getShowEcpm();
                    ecpm.getEcpm();
                    ecpm.getSdkName();
                    ecpm.getSlotId();
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
            }
        });
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                container.removeAllViews();
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onCancel() {
            }
        });
        View adView = ad.getExpressAdView();
        if (adView != null) {
            container.removeAllViews();
            container.addView(adView);
        }
    }

    /**
     * Can be called more than once, since it clears the field; any exception during teardown is
     * swallowed.
     */
    public final void destroyAd() {
        try {
            if (expressAd != null) {
                expressAd.destroy();
                expressAd = null;
            }
            if (adContainer != null) adContainer.removeAllViews();
        } catch (Exception ex) {
        }
    }

    /**
     * Drops any warning within 1200 ms of the last one shown. Warnings at 0, 800 and 1300 ms show
     * the first and third only, because 1300 − 0 ≥ 1200 while 800 − 0 is not.
     */
    public final void showThrottledToast(String t) {
        long now = System.currentTimeMillis();
        if (now - lastToastTime < 1200) return;
        lastToastTime = now;
        showWarningToast(context, t);
    }
}
