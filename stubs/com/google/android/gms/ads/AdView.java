// Stand-in for the AdMob ad network SDK: a banner that is a plain, empty view.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
  public AdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Sends nothing; the real loadAd fetches and displays a banner.
   */
  public void loadAd(AdRequest request) {
    Log.d("AdView", "banner requested");
  }
}
