// Stand-in for the MN ML Kit scanner library (com.maning.mlkitscanner, not served): shows the frame
// that held several codes with a point on each; tapping a point picks that code.
package com.maning.mlkitscanner.scan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.maning.mlkitscanner.scan.model.MNScanConfig;
import com.maning.mlkitscanner.scan.model.MyBarcode;

import java.util.List;

public class ScanResultPointView extends FrameLayout {
    public Bitmap bitmap;
    private MNScanConfig scanConfig = new MNScanConfig.Builder().builder();
    private OnResultPointClickListener onResultPointClickListener;

    public interface OnResultPointClickListener {
        void onResultPointClick(String value, int format, Bitmap bitmap);

        void onClearClick();
    }

    public ScanResultPointView(Context context) {
        super(context);
    }

    public ScanResultPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScanResultPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScanConfig(MNScanConfig scanConfig) {
        this.scanConfig = scanConfig;
    }

    public void setOnResultPointClickListener(OnResultPointClickListener listener) {
        onResultPointClickListener = listener;
    }

    public void showResults(List<MyBarcode> barcodes, Bitmap bitmap) {
        removeAllPoints();
        this.bitmap = bitmap;
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageBitmap(bitmap);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        float density = getResources().getDisplayMetrics().density;
        int size = (int) (scanConfig.getResultPointSize() * density);
        float scaleX = bitmap == null || getWidth() == 0 ? 1 : (float) getWidth() / bitmap.getWidth();
        float scaleY = bitmap == null || getHeight() == 0 ? 1 : (float) getHeight() / bitmap.getHeight();
        for (MyBarcode barcode : barcodes) {
            GradientDrawable point = new GradientDrawable();
            point.setColor(Color.parseColor(scanConfig.getResultPointColor()));
            point.setCornerRadius(scanConfig.getResultPointCorners() * density);
            point.setStroke((int) (scanConfig.getResultPointStrokeWidth() * density), Color.parseColor(scanConfig.getResultPointStrokeColor()));
            View pointView = new View(getContext());
            pointView.setBackground(point);
            pointView.setOnClickListener(v -> {
                if (onResultPointClickListener != null) {
                    onResultPointClickListener.onResultPointClick(barcode.getDisplayValue(), barcode.getFormat(), this.bitmap);
                }
            });
            LayoutParams params = new LayoutParams(size, size);
            Rect box = barcode.getBoundingBox();
            if (box != null) {
                params.leftMargin = (int) (box.centerX() * scaleX) - size / 2;
                params.topMargin = (int) (box.centerY() * scaleY) - size / 2;
            }
            addView(pointView, params);
        }

        TextView cancelView = new TextView(getContext());
        cancelView.setText("取消");
        cancelView.setTextColor(Color.WHITE);
        cancelView.setPadding(size / 2, size / 2, size / 2, size / 2);
        cancelView.setOnClickListener(v -> {
            if (onResultPointClickListener != null) onResultPointClickListener.onClearClick();
        });
        addView(cancelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }

    public void removeAllPoints() {
        removeAllViews();
        bitmap = null;
    }
}
