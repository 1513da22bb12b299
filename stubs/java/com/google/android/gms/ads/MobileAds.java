// Stand-in for Google AdMob's MobileAds (not served as a jar here): ad services are not rebuilt.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String appId) {
    }
}
