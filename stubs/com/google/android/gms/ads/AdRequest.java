// Stand-in for the AdMob ad network SDK: a request that carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {
  public static final class Builder {
    /**
     * Drops the id; the real builder keeps it so that device gets test ads.
     */
    public Builder addTestDevice(String deviceId) {
      return this;
    }

    public AdRequest build() {
      return new AdRequest();
    }
  }
}
