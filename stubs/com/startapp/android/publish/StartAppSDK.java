// Stand-in for the StartApp ad network SDK: init only logs.
package com.startapp.android.publish;

import android.app.Activity;
import android.util.Log;

public final class StartAppSDK {
  private StartAppSDK() {
  }

  public static void init(Activity activity, String appId, boolean returnAds) {
    Log.d("StartAppSDK", "init " + appId);
  }
}
