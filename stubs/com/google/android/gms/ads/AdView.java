// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), not served here.
// A banner that shows nothing: loadAd requests nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        // No ad is requested; the banner stays empty.
    }
}
