/*
 * Releases the native ads tied to this activity after the standard teardown when the activity is
 * destroyed.
 */
package gk.gkquizgame.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.midanix.nativead.NativeAdsUIUtil;

public class BaseNativeAdsActivity extends AppCompatActivity {

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NativeAdsUIUtil.invalidateNativeAds(this);
    }
}
