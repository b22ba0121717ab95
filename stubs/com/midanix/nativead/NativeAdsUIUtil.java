// Stand-in for the native ads helper (com.midanix.nativead) of the ad network library. There is no ad
// network, so no native ad is ever loaded for an activity and there is nothing to release.
package com.midanix.nativead;

import android.app.Activity;

public class NativeAdsUIUtil {

    public static void invalidateNativeAds(Activity activity) {
    }
}
