// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), not served here.
// Callbacks of an ad; since no ad ever loads or shows, the stand-in never calls them.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
