// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), not served here.
// Obtained from MobileAds.getRewardedVideoAdInstance; the stand-in's never loads.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {

    void loadAd(String adUnitId, AdRequest request);

    boolean isLoaded();

    void show();
}
