// Stand-in for the MN ML Kit scanner library (com.maning.mlkitscanner, not served): the scan screen's settings.
package com.maning.mlkitscanner.scan.model;

import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MNScanConfig implements Serializable {

    /** Binds a custom view into the scan screen's action menu; nothing in the app sets one. */
    public static OnCustomViewBindCallback mCustomViewBindCallback;

    public enum LaserStyle {Line, Grid}

    public interface OnCustomViewBindCallback {
        void onBindView(View customView);
    }

    private boolean showVibrate = true;
    private boolean showBeep = true;
    private boolean showPhotoAlbum = true;
    private boolean showLightController = true;
    private int activityOpenAnime;
    private int activityExitAnime;
    private String scanHintText = "";
    private String scanHintTextColor = "#FFFFFF";
    private int scanHintTextSize = 14;
    private String scanColor = "#22CE6B";
    /**
     * This stub stores the zoom flag but never reads it, so the preview has no gesture zoom; in
     * the library the flag turns pinch zoom on the camera preview on or off.
     */
    private boolean supportZoom = true;
    private boolean supportMutipleScan;
    private boolean fullScreenScan;
    private LaserStyle laserStyle = LaserStyle.Line;
    private String bgColor = "#22000000";
    private int gridScanLineColumn = 30;
    private int gridScanLineHeight;
    private int resultPointSize = 36;
    private int resultPointCorners = 10;
    private int resultPointStrokeWidth = 3;
    private String resultPointStrokeColor = "#FFFFFFFF";
    private String resultPointColor = "#CC22CE6B";
    private int scanType;
    private int scanLimitLength;
    private ArrayList<String> scanLimitFormats = new ArrayList<>();
    private boolean statusBarDarkMode;
    private String statusBarColor = "#00000000";

    public boolean isShowVibrate() {
        return showVibrate;
    }

    public boolean isShowBeep() {
        return showBeep;
    }

    public boolean isShowPhotoAlbum() {
        return showPhotoAlbum;
    }

    public boolean isShowLightController() {
        return showLightController;
    }

    public int getActivityOpenAnime() {
        return activityOpenAnime;
    }

    public int getActivityExitAnime() {
        return activityExitAnime;
    }

    public String getScanHintText() {
        return scanHintText;
    }

    public String getScanHintTextColor() {
        return scanHintTextColor;
    }

    public int getScanHintTextSize() {
        return scanHintTextSize;
    }

    public String getScanColor() {
        return scanColor;
    }

    public boolean isSupportMutipleScan() {
        return supportMutipleScan;
    }

    public boolean isFullScreenScan() {
        return fullScreenScan;
    }

    public LaserStyle getLaserStyle() {
        return laserStyle;
    }

    public String getBgColor() {
        return bgColor;
    }

    public int getGridScanLineColumn() {
        return gridScanLineColumn;
    }

    public int getResultPointSize() {
        return resultPointSize;
    }

    public int getResultPointCorners() {
        return resultPointCorners;
    }

    public int getResultPointStrokeWidth() {
        return resultPointStrokeWidth;
    }

    public String getResultPointStrokeColor() {
        return resultPointStrokeColor;
    }

    public String getResultPointColor() {
        return resultPointColor;
    }

    /** 0 any code, 1 barcodes only, 2 QR/Data Matrix only, 3 letter start, 4 digit start, 5 fixed formats, 6 fixed length. */
    public int getScanType() {
        return scanType;
    }

    public int getScanLimitLength() {
        return scanLimitLength;
    }

    public List<String> getScanLimitFormats() {
        return scanLimitFormats;
    }

    public boolean isStatusBarDarkMode() {
        return statusBarDarkMode;
    }

    public String getStatusBarColor() {
        return statusBarColor;
    }

    public static class Builder {
        private final MNScanConfig config = new MNScanConfig();

        public Builder isShowVibrate(boolean showVibrate) {
            config.showVibrate = showVibrate;
            return this;
        }

        public Builder isShowBeep(boolean showBeep) {
            config.showBeep = showBeep;
            return this;
        }

        public Builder isShowPhotoAlbum(boolean showPhotoAlbum) {
            config.showPhotoAlbum = showPhotoAlbum;
            return this;
        }

        public Builder isShowLightController(boolean showLightController) {
            config.showLightController = showLightController;
            return this;
        }

        public Builder setActivityOpenAnime(int anime) {
            config.activityOpenAnime = anime;
            return this;
        }

        public Builder setActivityExitAnime(int anime) {
            config.activityExitAnime = anime;
            return this;
        }

        public Builder setScanHintText(String text) {
            config.scanHintText = text;
            return this;
        }

        public Builder setScanHintTextColor(String color) {
            config.scanHintTextColor = color;
            return this;
        }

        public Builder setScanHintTextSize(int size) {
            config.scanHintTextSize = size;
            return this;
        }

        public Builder setScanColor(String color) {
            config.scanColor = color;
            return this;
        }

        public Builder setSupportZoom(boolean supportZoom) {
            config.supportZoom = supportZoom;
            return this;
        }

        public Builder setSupportMutipleScan(boolean supportMutipleScan) {
            config.supportMutipleScan = supportMutipleScan;
            return this;
        }

        public Builder setFullScreenScan(boolean fullScreenScan) {
            config.fullScreenScan = fullScreenScan;
            return this;
        }

        public Builder setLaserStyle(LaserStyle laserStyle) {
            config.laserStyle = laserStyle;
            return this;
        }

        public Builder setBgColor(String color) {
            config.bgColor = color;
            return this;
        }

        public Builder setGridScanLineColumn(int column) {
            config.gridScanLineColumn = column;
            return this;
        }

        public Builder setGridScanLineHeight(int height) {
            config.gridScanLineHeight = height;
            return this;
        }

        /** Result points: size and corner radius in dp, stroke width in dp, stroke colour, fill colour. */
        public Builder setResultPointConfigs(int size, int corners, int strokeWidth, String strokeColor, String color) {
            config.resultPointSize = size;
            config.resultPointCorners = corners;
            config.resultPointStrokeWidth = strokeWidth;
            config.resultPointStrokeColor = strokeColor;
            config.resultPointColor = color;
            return this;
        }

        public Builder setScanType(int scanType) {
            config.scanType = scanType;
            return this;
        }

        public Builder setScanLimitLength(int length) {
            config.scanLimitLength = length;
            return this;
        }

        public Builder setScanLimitFormats(List<String> formats) {
            config.scanLimitFormats = new ArrayList<>(formats);
            return this;
        }

        public MNScanConfig builder() {
            return config;
        }
    }
}
