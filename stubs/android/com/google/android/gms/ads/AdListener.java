// Stand-in for the ad service's listener (not served here); onAdLoaded() is told that an ad loaded.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }
}
