// Stand-in for Google Mobile Ads' initialization callback (see MobileAds): never called, as nothing initializes.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
