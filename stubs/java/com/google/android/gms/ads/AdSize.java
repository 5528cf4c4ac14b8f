// Stand-in for Google Mobile Ads' AdSize (not served here at the version the app calls).
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    private AdSize() {
    }
}
