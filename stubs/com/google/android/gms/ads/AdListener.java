// Stand-in for Google Mobile Ads' ad listener (see MobileAds): no ad loads, so nothing calls it.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
