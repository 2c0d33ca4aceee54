// Stand-in for Google Mobile Ads' AdListener (a plain stand-in, not the real SDK).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}

    public void onAdFailedToLoad(int errorCode) {}
}
