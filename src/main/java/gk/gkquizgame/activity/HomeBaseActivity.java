package gk.gkquizgame.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.norlevan.interfaces.RemoteCallback;
import com.norlevan.utility.RemoteConfig;
import com.norlevan.utility.RemoteModel;
import com.norlevan.utility.ReviewApi;

/**
 * Base of the home screen: reads the apps feature config, reports a newer app version to the
 * subclass and asks for the in-app review when the config says so.
 */
public abstract class HomeBaseActivity extends BaseNativeAdsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RemoteConfig.newInstance(this).initialize().fetch(new RemoteCallback() {
            @Override
            public void onComplete(String status, RemoteModel remoteModel) {
                if (remoteModel.getVersion() != null && remoteModel.getVersion().getVersion() > getVersionCode()) {
                    onVersionUpdate();
                }
                if (remoteModel.getRating() != null && remoteModel.getRating().isStatus()) {
                    new ReviewApi(HomeBaseActivity.this).requestReviewFlowAPI();
                }
            }

            @Override
            public void onError(String error) {
                // Without a readable config there is no update and no review to ask for.
            }
        });
    }

    private int getVersionCode() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    protected abstract void onVersionUpdate();
}
