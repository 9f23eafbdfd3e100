/*
 * Stand-in for Google Mobile Ads, which no registry here serves. No ad service: nothing ever loads.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {}

    public static void initialize(Context context) {}

    public static void setRequestConfiguration(RequestConfiguration configuration) {}
}
