// Stand-in for the AdMob ad network SDK: loadAd reports a loaded ad later, on the main looper,
// and show() only logs.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd {
  private AdListener listener;
  private String adUnitId;

  public InterstitialAd(Context context) {
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void setAdListener(AdListener listener) {
    this.listener = listener;
  }

  /**
   * Ignores the request and never fails; the real AdMob class throws if no ad unit id is set, and
   * it can report onAdFailedToLoad.
   */
  public void loadAd(AdRequest request) {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (listener != null) {
        listener.onAdLoaded();
      }
    });
  }

  public void show() {
    Log.d("InterstitialAd", "AdMob interstitial shown for " + adUnitId);
  }
}
