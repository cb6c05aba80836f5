// Stand-in for Spotlight (com.wooplr:Spotlight), not served here.
// Told which spotlight (its usage id) the user tapped away.
package com.wooplr.spotlight.utils;

public interface SpotlightListener {

    void onUserClicked(String usageId);
}
