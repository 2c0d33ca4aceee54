// Stand-in for Google Mobile Ads' AdSize (a plain stand-in, not the real SDK).
package com.google.android.gms.ads;

public final class AdSize {
    /** As wide as the screen, height chosen by the ad. */
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {}
}
