// Stand-in for the ad service's listener (not served here); q() is told that an ad loaded.
package com.google.android.gms.ads;

public class AdListener {

    public void q() {
    }
}
