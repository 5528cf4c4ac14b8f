// Stand-in for Facebook Audience Network's NativeBannerAd: never loads, never calls its listener.
package com.facebook.ads;

import android.content.Context;

public class NativeBannerAd implements Ad {
    public NativeBannerAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public void setAdListener(NativeAdListener listener) {
    }

    public void destroy() {
    }
}
