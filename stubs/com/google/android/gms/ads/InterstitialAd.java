// Stand-in for Google Mobile Ads' InterstitialAd (a plain stand-in, not the real SDK): with no ad
// network here nothing ever loads, so isLoaded() stays false and show() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;

    public InterstitialAd(Context context) {}

    public String getAdUnitId() { return adUnitId; }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public boolean isLoaded() { return false; }

    /** Nothing loaded, nothing to show. */
    public void show() {}
}
