/*
 * Holds one dimension resource id; the class cannot be instantiated.
 */
package com.maning.mlkitscanner;

public final class R$dimen {
    public static final int dp_90 = 2131167154;

    private R$dimen() {
    }
}
