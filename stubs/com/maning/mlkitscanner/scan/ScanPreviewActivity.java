// Stand-in for the MN ML Kit scanner library (com.maning.mlkitscanner, not served): the scan screen
// MNScanManager opens. Frames come from the camera stand-in (camera.ScanCameraManager).
package com.maning.mlkitscanner.scan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.maning.mlkitscanner.R;
import com.maning.mlkitscanner.scan.model.MNScanConfig;
import com.maning.mlkitscanner.scan.model.MyBarcode;
import com.maning.mlkitscanner.scan.view.ScanActionMenuView;
import com.maning.mlkitscanner.scan.view.ScanResultPointView;
import com.maning.mlkitscanner.scan.view.ViewfinderView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import camera.ScanCameraManager;

public class ScanPreviewActivity extends Activity {
    private static final int REQUEST_CODE_PICK_IMAGE = 10010;
    private static final int REQUEST_CODE_PERMISSION_CAMERA = 10011;

    private MNScanConfig scanConfig;
    private ScanCameraManager cameraManager;
    private ViewfinderView viewfinderView;
    private ScanActionMenuView actionMenuView;
    private ScanResultPointView resultPointView;
    private boolean lightOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mn_scan_activity_scan_preview);
        scanConfig = (MNScanConfig) getIntent().getSerializableExtra(MNScanManager.INTENT_KEY_CONFIG_MODEL);
        if (scanConfig == null) scanConfig = new MNScanConfig.Builder().builder();
        viewfinderView = findViewById(R.id.viewfinderView);
        actionMenuView = findViewById(R.id.action_menu_view);
        resultPointView = findViewById(R.id.result_point_view);
        viewfinderView.setScanConfig(scanConfig);
        resultPointView.setScanConfig(scanConfig);
        actionMenuView.setScanConfig(scanConfig, MNScanConfig.mCustomViewBindCallback);
        actionMenuView.setOnScanActionMenuListener(new ScanActionMenuView.OnScanActionMenuListener() {
            @Override
            public void onClose() {
                finishWithResult(MNScanManager.RESULT_CANCLE, new Intent());
            }

            @Override
            public void onLightClick() {
                lightOn = !lightOn;
                if (lightOn) {
                    cameraManager.openLight();
                    actionMenuView.openLight();
                } else {
                    cameraManager.closeLight();
                    actionMenuView.closeLight();
                }
            }

            @Override
            public void onAlbumClick() {
                // the fixed-format and fixed-length scans show their settings button here
                if (scanConfig.getScanType() == 5 || scanConfig.getScanType() == 6) {
                    finishWithResult(MNScanManager.RESULT_SETTINGS, new Intent().putExtra(MNScanManager.INTENT_KEY_SETTINGS, scanConfig.getScanType()));
                    return;
                }
                cameraManager.setAnalyzeEnabled(false);
                startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_CODE_PICK_IMAGE);
            }
        });
        resultPointView.setOnResultPointClickListener(new ScanResultPointView.OnResultPointClickListener() {
            @Override
            public void onResultPointClick(String value, int format, Bitmap bitmap) {
                finishWithCode(value, format);
            }

            @Override
            public void onClearClick() {
                hideResults();
            }
        });

        cameraManager = ScanCameraManager.create(this, findViewById(R.id.previewView));
        cameraManager.setScanConfig(scanConfig);
        cameraManager.setMultiScan(scanConfig.isSupportMutipleScan());
        cameraManager.setOnScanResultCallback(this::onBarcodes);
        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            cameraManager.startCamera();
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_PERMISSION_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE_PERMISSION_CAMERA) return;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            cameraManager.startCamera();
        } else {
            finishWithResult(MNScanManager.RESULT_FAIL, new Intent().putExtra(MNScanManager.INTENT_KEY_RESULT_ERROR, "初始化相机失败,相机权限被拒绝"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_PICK_IMAGE) return;
        Bitmap bitmap = null;
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                bitmap = ScanCameraManager.readImage(getContentResolver().openInputStream(data.getData()));
            } catch (IOException e) {
                bitmap = null;
            }
        }
        if (bitmap == null) {
            cameraManager.setAnalyzeEnabled(true);
            return;
        }
        Bitmap image = bitmap;
        cameraManager.getAnalyzer().getBarcodeScanner().process(InputImage.fromBitmap(image, 0)).addOnSuccessListener(barcodes -> {
            if (barcodes.isEmpty()) {
                cameraManager.setAnalyzeEnabled(true);
                Toast.makeText(this, "未找到任何条码｜二维码", Toast.LENGTH_SHORT).show();
                return;
            }
            List<MyBarcode> myBarcodes = new ArrayList<>();
            for (Barcode barcode : barcodes) myBarcodes.add(new MyBarcode(barcode));
            onBarcodes(image, myBarcodes);
        });
    }

    /** Scan type 1 takes barcodes only, 2 QR codes and Data Matrix only; several codes are shown to pick one. */
    private void onBarcodes(Bitmap bitmap, List<MyBarcode> barcodes) {
        List<MyBarcode> accepted = new ArrayList<>();
        for (MyBarcode barcode : barcodes) {
            boolean qrCode = barcode.getFormat() == Barcode.FORMAT_QR_CODE || barcode.getFormat() == Barcode.FORMAT_DATA_MATRIX;
            if (scanConfig.getScanType() == 1 && qrCode || scanConfig.getScanType() == 2 && !qrCode) continue;
            accepted.add(barcode);
        }
        if (accepted.isEmpty()) {
            cameraManager.setAnalyzeEnabled(true);
            return;
        }
        cameraManager.beepManager.playBeep();
        if (accepted.size() > 1) {
            resultPointView.showResults(accepted, bitmap);
            resultPointView.setVisibility(View.VISIBLE);
            return;
        }
        finishWithCode(accepted.get(0).getDisplayValue(), accepted.get(0).getFormat());
    }

    private void finishWithCode(String value, int format) {
        ArrayList<String> results = new ArrayList<>();
        results.add(value);
        ArrayList<Integer> formats = new ArrayList<>();
        formats.add(format);
        finishWithResult(MNScanManager.RESULT_SUCCESS, new Intent()
                .putStringArrayListExtra(MNScanManager.INTENT_KEY_RESULT_SUCCESS, results)
                .putIntegerArrayListExtra(MNScanManager.INTENT_KEY_FORMAT_SUCCESS, formats));
    }

    private void hideResults() {
        resultPointView.removeAllPoints();
        resultPointView.setVisibility(View.GONE);
        cameraManager.setAnalyzeEnabled(true);
    }

    @Override
    public void onBackPressed() {
        if (resultPointView.getVisibility() == View.VISIBLE) {
            hideResults();
        } else {
            finishWithResult(MNScanManager.RESULT_CANCLE, new Intent());
        }
    }

    private void finishWithResult(int resultCode, Intent data) {
        setResult(resultCode, data);
        viewfinderView.destroyView();
        cameraManager.release();
        finish();
        overridePendingTransition(0, scanConfig.getActivityExitAnime());
    }

    @Override
    protected void onDestroy() {
        cameraManager.release();
        super.onDestroy();
    }
}
