/*
 * Stand-in for the ad service's listener (com.google.android.gms.ads), which no registry here
 * serves: only the callbacks the game overrides.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
