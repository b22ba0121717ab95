package com.midanix;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the library screens that would show page (interstitial) ads. No ad network is used, so
 * it adds nothing to AppCompatActivity. It stays apart from the app's BaseNativeAdsActivity,
 * because the library does not depend on the app.
 */
public class PageAdsAppCompactActivity extends AppCompatActivity {
}
