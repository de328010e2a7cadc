// Stand-in for the StartApp ad network SDK: the listener that loadAd reports to.
package com.startapp.android.publish;

public interface AdEventListener {
  void onReceiveAd(Ad ad);

  void onFailedToReceiveAd(Ad ad);
}
