/*
 * Static helpers for the screens: text and connectivity checks, toasts, and the intents that share
 * the app or open the store, the in-app browser, the leader board and the pay screen. Resource
 * values come through the given context or the application singleton, and loadUserImage hands the
 * network load to Picasso.
 */
package gk.gkquizgame.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;

import gk.gkquizgame.AppApplication;
import gk.gkquizgame.R;
import gk.gkquizgame.activity.BrowserActivity;
import gk.gkquizgame.activity.LeaderBoardActivity;

/**
 * Small helpers shared by the screens.
 */
public class SupportUtil {

    public interface OnCustomResponse {
        void onCustomResponse(boolean isReceived);
    }

    /**
     * Whitespace-only text counts as empty: "  " gives true, " a " false.
     */
    public static boolean isEmptyOrNull(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * Counts as not connected both when the system service is missing and when no network is
     * active, since getActiveNetworkInfo then returns null; a network that exists but is still
     * connecting also counts as not connected.
     */
    public static boolean isNotConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null || !info.isConnected();
    }

    public static void showToastInternet(Context context) {
        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
    }

    public static void showToastCentre(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Shares the app's store link, after the given text when there is one.
     */
    public static void share(String text, Activity activity) {
        String link = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // With text "Try it" the message is "Try it", a line break, then the store link; null or
        // blank text sends the link alone.
        intent.putExtra(Intent.EXTRA_TEXT, isEmptyOrNull(text) ? link : text + "\n" + link);
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * No ad network is used, so the ad slot is hidden.
     */
    public static void initAds(RelativeLayout adView, Activity activity) {
        if (adView != null)
            adView.setVisibility(View.GONE);
    }

    public static int getColor(int colorRes, Context context) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static String getSecurityCode(Context context) {
        return context.getString(R.string.security_code);
    }

    public static String getUserImageUrl() {
        return AppApplication.getInstance().getString(R.string.user_image_url);
    }

    /**
     * Relative paths are resolved against the user image base URL; an empty one shows the
     * placeholder.
     */
    public static void loadUserImage(String url, ImageView imageView, int placeholder) {
        if (isEmptyOrNull(url)) {
            imageView.setImageResource(placeholder);
        } else {
            // A value without either scheme, such as "u/7.png", is appended to the base URL as it
            // stands, with no separator added.
            if (!(url.startsWith("http://") || url.startsWith("https://")))
                url = getUserImageUrl() + url;
            // Picasso shows the placeholder while loading; a null or blank url never reaches
            // Picasso.
            Picasso.get().load(url).placeholder(placeholder).into(imageView);
        }
    }

    public static void openAppInPlayStore(Activity activity, String appId) {
        try {
            // The market: scheme needs an app that handles it; when none does, startActivity
            // throws ActivityNotFoundException and the same listing opens over https instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appId)));
        }
    }

    public static void openLinkInWebView(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, BrowserActivity.class);
        // Extra keys are case-sensitive: the URL goes under "data", the title under "Title".
        intent.putExtra("data", url);
        intent.putExtra("Title", title);
        activity.startActivity(intent);
    }

    public static void openMockLeaderBoard(Activity activity) {
        activity.startActivity(new Intent(activity, LeaderBoardActivity.class));
    }

    public static void openPayActivity(boolean isAdvanceMCQCategoryType) {
        AppApplication.getInstance().getMCQSdk().openPayActivity(isAdvanceMCQCategoryType);
    }
}
