// Stand-in for Google Mobile Ads' AdSize (a plain stand-in, not the real SDK).
package com.google.android.gms.ads;

public final class AdSize {
    /** As wide as the screen (-1), height chosen by the view (-2). */
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }
}
