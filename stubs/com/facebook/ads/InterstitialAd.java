// Stand-in for the Facebook ad network SDK: loadAd reports a loaded ad later, on the main looper,
// and show() only logs.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd implements Ad {
  private final String placementId;
  private InterstitialAdListener listener;

  public InterstitialAd(Context context, String placementId) {
    this.placementId = placementId;
  }

  public void setAdListener(InterstitialAdListener listener) {
    this.listener = listener;
  }

  /**
   * Never calls onError, unlike the real SDK, which reports failed loads there.
   */
  public void loadAd() {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (listener != null) {
        listener.onAdLoaded(this);
      }
    });
  }

  public void show() {
    Log.d("InterstitialAd", "Facebook interstitial shown for " + placementId);
  }

  public void destroy() {
    listener = null;
  }
}
