// Stand-in for the AdMob ad network SDK: the listener that an interstitial reports to.
package com.google.android.gms.ads;

public abstract class AdListener {
  public void onAdLoaded() {
  }

  public void onAdFailedToLoad(int errorCode) {
  }
}
