// Stand-in for the StartApp ad network SDK: loadAd reports a received ad later, on the main
// looper, and showing an ad only logs.
package com.startapp.android.publish;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class StartAppAd extends Ad {
  public StartAppAd(Context context) {
  }

  public void loadAd() {
    loadAd(null);
  }

  /**
   * Never calls onFailedToReceiveAd, which the real SDK uses when no ad arrives.
   */
  public void loadAd(AdEventListener listener) {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (listener != null) {
        listener.onReceiveAd(this);
      }
    });
  }

  public void showAd() {
    Log.d("StartAppAd", "StartApp ad shown");
  }

  public void onResume() {
  }

  public void onPause() {
  }

  public void onBackPressed() {
    showAd();
  }
}
