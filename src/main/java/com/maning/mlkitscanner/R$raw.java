package com.maning.mlkitscanner;

/**
 * Resource ids for raw resources, one constant per name; not instantiable.
 */
public final class R$raw {
    public static final int scan_duplicate = 2131886081;
    public static final int scan_intercept = 2131886082;
    public static final int scan_success = 2131886083;

    private R$raw() {
    }
}
