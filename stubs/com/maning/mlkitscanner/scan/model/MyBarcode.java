// Stand-in for the MN ML Kit scanner library (com.maning.mlkitscanner, not served): one code found in a frame.
package com.maning.mlkitscanner.scan.model;

import android.graphics.Rect;

import com.google.mlkit.vision.barcode.common.Barcode;

public class MyBarcode {
    private final String displayValue;
    private final String rawValue;
    private final byte[] rawBytes;
    private final int format;
    private final Rect boundingBox;

    public MyBarcode(Barcode barcode) {
        displayValue = barcode.getDisplayValue();
        rawValue = barcode.getRawValue();
        rawBytes = barcode.getRawBytes();
        format = barcode.getFormat();
        boundingBox = barcode.getBoundingBox();
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public String getRawValue() {
        return rawValue;
    }

    public byte[] getRawBytes() {
        return rawBytes;
    }

    /** ML Kit format int: 256 QR_CODE, 16 DATA_MATRIX, 1 CODE_128, 32 EAN_13, ... */
    public int getFormat() {
        return format;
    }

    /** Where the code lies in the frame, in frame pixels. */
    public Rect getBoundingBox() {
        return boundingBox;
    }
}
