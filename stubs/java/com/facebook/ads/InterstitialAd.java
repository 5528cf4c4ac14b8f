// Stand-in for Facebook Audience Network's InterstitialAd: only the type the app declares.
package com.facebook.ads;

public class InterstitialAd {
}
