// Stand-in for the MN ML Kit scanner library (com.maning.mlkitscanner, not served): the scan frame,
// its shaded surroundings, the laser (a line or a grid) and the hint text.
package com.maning.mlkitscanner.scan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.maning.mlkitscanner.scan.model.MNScanConfig;

public class ViewfinderView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MNScanConfig scanConfig;

    public ViewfinderView(Context context) {
        super(context);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewfinderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScanConfig(MNScanConfig scanConfig) {
        this.scanConfig = scanConfig;
        invalidate();
    }

    public void destroyView() {
        scanConfig = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (scanConfig == null) return;
        int width = getWidth();
        int height = getHeight();
        float density = getResources().getDisplayMetrics().density;
        int side = (int) (Math.min(width, height) * 0.7f);
        Rect frame = scanConfig.isFullScreenScan() ? new Rect(0, 0, width, height)
                : new Rect((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor(scanConfig.getBgColor()));
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);

        paint.setColor(Color.parseColor(scanConfig.getScanColor()));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        canvas.drawRect(frame, paint);
        if (scanConfig.getLaserStyle() == MNScanConfig.LaserStyle.Grid) {
            paint.setAlpha(0x66);
            paint.setStrokeWidth(density / 2);
            float step = (float) frame.width() / Math.max(1, scanConfig.getGridScanLineColumn());
            for (float x = frame.left + step; x < frame.right; x += step) canvas.drawLine(x, frame.top, x, frame.bottom, paint);
            for (float y = frame.top + step; y < frame.bottom; y += step) canvas.drawLine(frame.left, y, frame.right, y, paint);
        } else {
            // The laser is drawn once, still, across the middle of the frame; the library's laser
            // moves through the frame.
            canvas.drawLine(frame.left, frame.centerY(), frame.right, frame.centerY(), paint);
        }

        if (TextUtils.isEmpty(scanConfig.getScanHintText())) return;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor(scanConfig.getScanHintTextColor()));
        paint.setTextSize(scanConfig.getScanHintTextSize() * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(scanConfig.getScanHintText(), width / 2f, Math.min(frame.bottom + 30 * density, height - 16 * density), paint);
    }
}
