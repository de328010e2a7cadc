// Stand-in for the Facebook ad network SDK: the listener that an interstitial reports to.
package com.facebook.ads;

public interface InterstitialAdListener {
  void onError(Ad ad, AdError adError);

  void onAdLoaded(Ad ad);

  void onAdClicked(Ad ad);

  void onInterstitialDisplayed(Ad ad);

  void onInterstitialDismissed(Ad ad);
}
