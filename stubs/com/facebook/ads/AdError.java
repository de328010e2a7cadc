// Stand-in for the Facebook ad network SDK: why an ad failed.
package com.facebook.ads;

public class AdError {
}
