// Stand-in for the ad service's banner sizes (not served here).
package com.google.android.gms.ads;

public class AdSize {

    /**
     * BANNER holds no size in this stub, unlike the SDK, where it is 320x50 dp.
     */
    public static final AdSize BANNER = new AdSize();
}
