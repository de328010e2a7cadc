// Stand-in for the Facebook ad network SDK: test devices are only logged.
package com.facebook.ads;

import android.util.Log;

public final class AdSettings {
  private AdSettings() {
  }

  public static void addTestDevice(String deviceHash) {
    Log.d("AdSettings", "test device " + deviceHash);
  }
}
