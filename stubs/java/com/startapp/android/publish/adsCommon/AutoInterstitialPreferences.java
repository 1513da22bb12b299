// Stand-in for StartApp's AutoInterstitialPreferences (not served as a jar here).
package com.startapp.android.publish.adsCommon;

public class AutoInterstitialPreferences {

    /**
     * The count is ignored here, unlike StartApp, which waits that many activities between auto
     * interstitials.
     */
    public AutoInterstitialPreferences setActivitiesBetweenAds(int activities) {
        return this;
    }
}
