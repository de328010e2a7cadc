// Stand-in for the StartApp ad network SDK: what a listener is told about.
package com.startapp.android.publish;

public class Ad {
}
