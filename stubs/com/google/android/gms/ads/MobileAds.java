// Stand-in for Google Mobile Ads' MobileAds (a plain stand-in, not the real SDK): no ad network here.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {}

    /** Nothing to set up: there is no ad service to reach. */
    public static void initialize(Context context) {}
}
