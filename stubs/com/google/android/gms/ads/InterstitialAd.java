// Stand-in for Google Mobile Ads' InterstitialAd (a plain stand-in, not the real SDK): with no ad
// network here a load never completes, so isLoaded() stays false and show() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;

    public InterstitialAd(Context context) {}

    public String getAdUnitId() { return adUnitId; }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    /** No ad network answers, so the ad stays unloaded. */
    public void loadAd(AdRequest request) {}

    public boolean isLoaded() { return false; }

    /** Nothing loaded, nothing to show. */
    public void show() {}
}
