package com.maning.mlkitscanner;

/**
 * Style resource ids by name; the private constructor prevents creating instances.
 */
public final class R$style {
    public static final int MNDialogTheme = 2132017459;
    public static final int MNScanAnimation = 2132017460;
    public static final int MNScanCaptureTheme = 2132017461;

    private R$style() {
    }
}
