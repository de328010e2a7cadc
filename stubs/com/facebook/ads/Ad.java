// Stand-in for the Facebook ad network SDK: what a listener is told about.
package com.facebook.ads;

public interface Ad {
}
