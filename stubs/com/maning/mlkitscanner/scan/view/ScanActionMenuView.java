// Stand-in for the MN ML Kit scanner library (com.maning.mlkitscanner, not served): the scan screen's
// buttons for closing, the album (settings for the fixed-format and fixed-length scans) and the light.
package com.maning.mlkitscanner.scan.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.maning.mlkitscanner.scan.model.MNScanConfig;

public class ScanActionMenuView extends LinearLayout {
    private final TextView closeView = addAction("关闭");
    private final TextView albumView = addAction("相册");
    private final TextView lightView = addAction("打开闪光灯");
    private OnScanActionMenuListener onScanActionMenuListener;

    public interface OnScanActionMenuListener {
        void onClose();

        void onLightClick();

        void onAlbumClick();
    }

    public ScanActionMenuView(Context context) {
        super(context);
    }

    public ScanActionMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScanActionMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private TextView addAction(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setOnClickListener(v -> {
            if (onScanActionMenuListener == null) return;
            if (v == closeView) onScanActionMenuListener.onClose();
            else if (v == albumView) onScanActionMenuListener.onAlbumClick();
            else onScanActionMenuListener.onLightClick();
        });
        addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return view;
    }

    public void setOnScanActionMenuListener(OnScanActionMenuListener listener) {
        onScanActionMenuListener = listener;
    }

    public void setScanConfig(MNScanConfig scanConfig, MNScanConfig.OnCustomViewBindCallback callback) {
        albumView.setVisibility(scanConfig.isShowPhotoAlbum() ? VISIBLE : GONE);
        albumView.setText(scanConfig.getScanType() == 5 || scanConfig.getScanType() == 6 ? "设置" : "相册");
        lightView.setVisibility(scanConfig.isShowLightController() ? VISIBLE : GONE);
        if (callback != null) callback.onBindView(this);
    }

    public void openLight() {
        lightView.setText("关闭闪光灯");
    }

    public void closeLight() {
        lightView.setText("打开闪光灯");
    }
}
