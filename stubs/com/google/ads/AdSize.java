// Stand-in for the old AdMob SDK's banner sizes: the ad service isn't rebuilt here.
package com.google.ads;

public final class AdSize {
    /** The standard banner, 50 dp high. */
    public static final AdSize BANNER = new AdSize(50);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
