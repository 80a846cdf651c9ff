// Stand-in for the ad service's AdListener: no ad ever calls it here.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
