// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), not served here.
// initialize() reports completion to its listener (on the main thread); rewarded videos never load.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        if (listener == null) {
            return;
        }
        final InitializationStatus status = new InitializationStatus() {
        };
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(status);
            }
        });
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new EmptyRewardedVideoAd();
    }

    private static final class EmptyRewardedVideoAd implements RewardedVideoAd {
        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            // Nothing is requested, so nothing ever loads.
        }

        @Override
        public boolean isLoaded() {
            return false;
        }

        @Override
        public void show() {
            // Nothing loaded, nothing to show.
        }
    }
}
