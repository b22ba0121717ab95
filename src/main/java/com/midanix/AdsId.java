/*
 * Keeps ad unit IDs in private shared preferences and refreshes them from Firebase Remote Config,
 * telling a listener when IDs are ready. The constructor reads the "first load" flag once.
 * startLoadingId then calls the listener at once if IDs were saved on an earlier run, and fetches
 * in either case. A successful fetch copies each non-empty remote value into preferences and sets
 * the flag. The getters read those preferences, so they return null until some fetch has stored a
 * value.
 */
package com.midanix;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class AdsId {

    /**
     * Each of these key strings is used twice: as the local preference key, and as the suffix of
     * the remote parameter name built in getString.
     */
    private String bannerAdIdKey = "banner_id";
    private String interstitialIdKey = "interstitial_id";
    private String nativeIdKey = "naitve_id";
    private String FIRST_LOAD = "first_load";
    private String rewardedVideoIdKey = "reward_id";
    private String appIdKey = "app_id";
     String TEST_ID_APP = "ca-app-pub-3940256099942544~3347511713";
     String TEST_ID_BANNER = "ca-app-pub-3940256099942544/6300978111";
     String TEST_ID_INTERSTITIAL = "ca-app-pub-3940256099942544/1033173712";
     String TEST_ID_REWARDED_VIDEO = "ca-app-pub-3940256099942544/5224354917";
     String TEST_ID_NATIVE_ADVANCED = "ca-app-pub-3940256099942544/2247696110";
     String TEST_ID_NATIVE_UNIFIED_VIDEO = "ca-app-pub-3940256099942544/1044960115";
    private Context context;
    private OnAdsLoadListener onAdsLoadListener;
    private SharedPreferences preferences;
    /**
     * Snapshot of the flag taken at construction; unlike isAdsPreLoad(), it does not change when
     * handleRemoteConfig sets the flag later.
     */
    private boolean isAdsPreLoad;

    private String packageName;

    private final FirebaseRemoteConfig remoteConfig;
    /**
     * Mutable field: once developer mode lowers it to 100, later fetches on this instance also use
     * 100.
     */
    long cacheExpiration = 3600; // 1 hour in seconds.


    /**
     * Preferences are opened here, so the context must be usable when the object is built, not
     * only when loading starts.
     */
    public AdsId(Context context, OnAdsLoadListener onAdsLoadListener, String packageName) {
        this.context = context;
        this.packageName = packageName;
        this.onAdsLoadListener = onAdsLoadListener;
        preferences = getDefaultSharedPref();
        isAdsPreLoad = preferences.getBoolean(FIRST_LOAD, false);

        remoteConfig = FirebaseRemoteConfig.getInstance();

    }

    public boolean isAdsPreLoad() {
        return preferences.getBoolean(FIRST_LOAD, false);
    }

    /**
     * With saved IDs the listener fires before the fetch, using the stored values. On a first run
     * it fires only after a successful fetch, so a failed first fetch never calls it.
     */
    public void startLoadingId() {
        if (isAdsPreLoad) {
            onAdsLoadListener.OnAdsLoad();
        }
        initAdsId();
    }

    public String getTEST_ID_APP() {
        return TEST_ID_APP;
    }

    public String getTEST_ID_BANNER() {
        return TEST_ID_BANNER;
    }

    public String getTEST_ID_INTERSTITIAL() {
        return TEST_ID_INTERSTITIAL;
    }

    public String getTEST_ID_REWARDED_VIDEO() {
        return TEST_ID_REWARDED_VIDEO;
    }

    public String getTEST_ID_NATIVE_ADVANCED() {
        return TEST_ID_NATIVE_ADVANCED;
    }

    private void initAdsId() {



        if (remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 100;
        }
        // The fetch result is handled asynchronously; on failure only the stack trace is printed
        // and nothing is stored.
        remoteConfig.fetch(cacheExpiration).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    // Activation must come before handleRemoteConfig, because getString reads only
                    // activated values.
                    remoteConfig.activateFetched();
                    handleRemoteConfig(remoteConfig);
                    if(!isAdsPreLoad){
                        onAdsLoadListener.OnAdsLoad();
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                e.printStackTrace();
            }
        });



    }

    /**
     * True for null or a zero-length string; whitespace-only strings count as present.
     */
    public static boolean isEmptyOrNull(String value) {
        return value == null || TextUtils.isEmpty(value);
    }

    /**
     * A blank remote value leaves the earlier stored ID in place instead of erasing it. The flag
     * is set even when no key had a value, so later instances treat IDs as preloaded.
     */
    private void handleRemoteConfig(FirebaseRemoteConfig remoteConfig) {
        if(!isEmptyOrNull(getString(remoteConfig,appIdKey))){
            setAppId(getString(remoteConfig,appIdKey));
        }

        if(!isEmptyOrNull(getString(remoteConfig,rewardedVideoIdKey))){
            setRewardedVideoId(getString(remoteConfig,rewardedVideoIdKey));
        }
        if(!isEmptyOrNull(getString(remoteConfig,bannerAdIdKey))){
            setBannerAdId(getString(remoteConfig,bannerAdIdKey));
        }
        if(!isEmptyOrNull(getString(remoteConfig,interstitialIdKey))){
            setInterstitialId(getString(remoteConfig,interstitialIdKey));
        }
        if(!isEmptyOrNull(getString(remoteConfig,nativeIdKey))){
            setNativeId(getString(remoteConfig,nativeIdKey));
        }
        preferences.edit().putBoolean(FIRST_LOAD, true).commit();


    }

    private String getString(FirebaseRemoteConfig remoteConfig ,  String key){
        // Example: package "com.example.app" with key "banner_id" reads the remote parameter
        // "com_example_app_banner_id".
        return  remoteConfig.getString(packageName.replaceAll("\\.", "_")+"_"+key);
    }


    public SharedPreferences getDefaultSharedPref() {

        // The file name uses the context's package name, which can differ from the packageName
        // field that builds the remote keys.
        return context.getSharedPreferences(context.getPackageName() + "." + "ads.sdk", Context.MODE_PRIVATE);
    }


    public String getAppId() {

        return preferences.getString(appIdKey, null);
    }

    public void setAppId(String appId) {
        // commit() writes synchronously on the calling thread, and here that is the fetch
        // callback.
        preferences.edit().putString(appIdKey, appId).commit();
    }

    public String getBannerAdId() {

        return preferences.getString(bannerAdIdKey, null);
    }

    public void setBannerAdId(String bannerAdId) {
        preferences.edit().putString(bannerAdIdKey, bannerAdId).commit();
    }

    public String getInterstitialId() {

        return preferences.getString(interstitialIdKey, null);
    }

    public void setInterstitialId(String interstitialId) {
        preferences.edit().putString(interstitialIdKey, interstitialId).commit();
    }

    public String getNativeId() {

        return preferences.getString(nativeIdKey, null);
    }

    public void setNativeId(String nativeId) {
        preferences.edit().putString(nativeIdKey, nativeId).commit();
    }

    public String getRewardedVideoId() {
        return preferences.getString(rewardedVideoIdKey, null);
    }

    public void setRewardedVideoId(String rewardedVideoId) {
        preferences.edit().putString(rewardedVideoIdKey, rewardedVideoId).commit();

    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface OnAdsLoadListener {
        void OnAdsLoad();
    }

}
