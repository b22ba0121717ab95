package gk.gkquizgame;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.SparseIntArray;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.config.config.RetrofitGenerator;
import com.google.firebase.FirebaseApp;
import com.login.LoginSdk;
import com.mcq.MCQSdk;
import com.onesignal.OneSignal;

import gk.gkquizgame.activity.MCQActivity;
import gk.gkquizgame.activity.MockListActivity;
import gk.gkquizgame.bean.NetworkConfigBean;
import gk.gkquizgame.network.ApiEndpointInterface;
import gk.gkquizgame.onesignal.ResultNotificationOpenedHandler;
import gk.gkquizgame.util.AppData;
import gk.gkquizgame.util.AppPreferences;
import gk.gkquizgame.util.DbHelper;
import gk.gkquizgame.util.McqTestHandler;
import gk.gkquizgame.util.SupportUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Application object: holds the database, the two content-server clients and the SDK objects the
 * screens share.
 */
public class AppApplication extends Application {

    private static AppApplication instance;
    private DbHelper dbHelper;
    private ApiEndpointInterface networkObject;
    private ApiEndpointInterface apiEndpointInterface2;
    private McqTestHandler mcqTestHandler;
    private MCQSdk mcqSdk;
    private LoginSdk loginSdk;
    private boolean isInit = false;

    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FirebaseApp.initializeApp(this);
        initColors(this);
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new ResultNotificationOpenedHandler())
                .init();
    }

    /**
     * Safe to call from every screen: the work is done once per process.
     */
    public void init() {
        if (isInit)
            return;
        isInit = true;
        copyDataInMCQLib();
        SparseIntArray subCatIds = new SparseIntArray();
        AppData.getInstance().setCategoryNames(getDBObject().fetchCategoryData(subCatIds, null));
        AppData.getInstance().setCategoryNamesEngMock(getDBObject().fetchCategoryData(new SparseIntArray(),
                DbHelper.COLUMN_CAT_ID + " IN (2, 219, 2371)"));
        // Every category starts with no latest-ids request made in this run.
        for (int i = 0; i < subCatIds.size(); i++) {
            AppData.getInstance().getNetworkQue().put(subCatIds.valueAt(i), false);
        }
        initClients(getString(R.string.gk_main_host), getString(R.string.host_main_2));
    }

    private void initClients(String host, String host2) {
        String securityCode = SupportUtil.getSecurityCode(this);
        networkObject = RetrofitGenerator.getClient(host, securityCode, null).create(ApiEndpointInterface.class);
        apiEndpointInterface2 = RetrofitGenerator.getClient(host2, securityCode, null).create(ApiEndpointInterface.class);
    }

    public DbHelper getDBObject() {
        if (dbHelper == null)
            dbHelper = DbHelper.getInstance(this);
        return dbHelper;
    }

    public ApiEndpointInterface getNetworkObject() {
        init();
        return networkObject;
    }

    public ApiEndpointInterface getApiEndpointInterface2() {
        init();
        return apiEndpointInterface2;
    }

    /**
     * Asks the host for its current config and rebuilds both clients from it. url names another
     * config address; null asks the main host's get-config.
     */
    public void invalidateApiUrl(String url, boolean force) {
        if (!force && networkObject != null)
            return;
        Call<NetworkConfigBean> call = url == null ? getNetworkObject().getNetworkConfigEng()
                : getNetworkObject().getNetworkConfig(url);
        call.enqueue(new Callback<NetworkConfigBean>() {
            @Override
            public void onResponse(Call<NetworkConfigBean> call, Response<NetworkConfigBean> response) {
                NetworkConfigBean bean = response.body();
                if (bean != null && !SupportUtil.isEmptyOrNull(bean.getHostMain())
                        && !SupportUtil.isEmptyOrNull(bean.getHostMain2())) {
                    initClients(bean.getHostMain(), bean.getHostMain2());
                }
            }

            @Override
            public void onFailure(Call<NetworkConfigBean> call, Throwable t) {
                // The clients stay on the hosts they have.
            }
        });
    }

    public void openMockListActivity(Activity activity, String host, int catId, int subCatId, boolean isCaq, int image, String title) {
        Intent intent = new Intent(activity, MockListActivity.class);
        intent.putExtra("cat_id", catId);
        intent.putExtra("data", subCatId);
        intent.putExtra("type", "host_main_2".equals(host));
        intent.putExtra("image", image);
        intent.putExtra("Title", title);
        activity.startActivity(intent);
    }

    public void openMockListLevelActivity(Activity activity, String host, int catId, int subCatId, boolean isSub, int image, String title, int level, String query) {
        Intent intent = new Intent(activity, MCQActivity.class);
        intent.putExtra("cat_id", catId);
        intent.putExtra("Category", false);
        intent.putExtra("play_level", true);
        intent.putExtra("que", level);
        intent.putExtra("query", query);
        intent.putExtra("Title", title);
        activity.startActivity(intent);
    }

    /**
     * Copies the bundled database that the MCQ screens read, when it is missing or outdated.
     */
    public void copyDataInMCQLib() {
        getDBObject().createDb(false);
    }

    /**
     * Applies the stored day or night mode to the whole app, and to the given screen when it is
     * open: setDefaultNightMode alone leaves running screens as they are.
     */
    public void initColors(Context context) {
        AppCompatDelegate.setDefaultNightMode(AppPreferences.isDayMode(context)
                ? AppCompatDelegate.MODE_NIGHT_NO : AppCompatDelegate.MODE_NIGHT_YES);
        if (context instanceof AppCompatActivity)
            ((AppCompatActivity) context).getDelegate().applyDayNight();
    }

    /**
     * Registers this device with the content server. Without a push service there is no push id
     * to send.
     */
    public void syncData() {
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        getNetworkObject().syncToServer(deviceId, null, getPackageName(), getPackageName())
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // The answer only says the ids were stored.
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // The next home screen syncs again.
                    }
                });
    }

    public McqTestHandler getMcqTestHandler() {
        if (mcqTestHandler == null)
            mcqTestHandler = new McqTestHandler(this);
        return mcqTestHandler;
    }

    public MCQSdk getMCQSdk() {
        if (mcqSdk == null)
            mcqSdk = new MCQSdk(this);
        return mcqSdk;
    }

    public LoginSdk getLoginSdk() {
        if (loginSdk == null)
            loginSdk = new LoginSdk();
        return loginSdk;
    }
}
