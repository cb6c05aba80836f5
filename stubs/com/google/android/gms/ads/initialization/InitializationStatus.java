// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), not served here.
// The status passed to OnInitializationCompleteListener; it carries nothing.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
