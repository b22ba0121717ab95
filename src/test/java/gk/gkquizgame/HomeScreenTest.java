/*
 * Robolectric tests that drive MainActivity and the screens it leads to on a 411x731dp xxhdpi
 * device, mostly judging each action by the intent it starts rather than by running the target.
 * Each test begins with TestSupport.setUp and ends with tearDown; most reach the home screen
 * through home(), and next() pops the latest started intent, failing when there is none. Work that
 * finishes later, such as network replies and rebinds, is awaited with TestSupport.idleUntil.
 * ScaleWebView lets the zoom check read a page's initial scale, and UpdateHome counts version
 * updates.
 */
package gk.gkquizgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.onesignal.OneSignal;

import gk.gkquizgame.activity.DescActivity;
import gk.gkquizgame.activity.LeaderBoardActivity;
import gk.gkquizgame.activity.MainActivity;
import gk.gkquizgame.activity.SettingActivity;
import gk.gkquizgame.activity.SplashActivity;
import gk.gkquizgame.adapter.MainAdapter;
import gk.gkquizgame.bean.ServerBean;
import gk.gkquizgame.network.ApiEndpointInterface;
import gk.gkquizgame.onesignal.MyNotificationExtenderService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Home menu, drawer and grid, night mode and zoom on the article pages, remote config,
 * notifications, leader board and the network monitor's sync.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi", shadows = HomeScreenTest.ScaleWebView.class)
public class HomeScreenTest {

    /** Keeps the initial scale, which Robolectric's WebView drops. */
    @Implements(WebView.class)
    public static class ScaleWebView extends ShadowWebView {
        /**
         * Stays 0 when the page never sets a scale, which the no-zoom check relies on.
         */
        int initialScale;

        @Implementation
        protected void setInitialScale(int scale) {
            initialScale = scale;
        }
    }

    /** MainActivity's onVersionUpdate is empty; this one counts. */
    public static class UpdateHome extends MainActivity {
        /**
         * Counts calls on this instance only; each test builds its own.
         */
        int updates;

        @Override
        protected void onVersionUpdate() {
            updates++;
        }
    }

    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.tearDown();
    }

    @Test
    public void menuAndDrawerItemsOpenTheirTargets() {
        // A null intent starts the home screen as a plain launch.
        MainActivity main = home(null);
        shadowOf(main).clickMenuItem(R.id.action_rate);
        // Rate goes to the market: link of the app's own package.
        assertEquals("market://details?id=gk.gkquizgame", next(main).getDataString());
        shadowOf(main).clickMenuItem(R.id.action_share);
        assertShareChooser(next(main));

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // android.R.id.home is the toolbar's navigation button, which toggles the drawer.
        shadowOf(main).clickMenuItem(android.R.id.home);
        // The drawer opens by animation, so isDrawerOpen is only true once settle has run its
        // frames.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        clickDrawerItem(main, "Share App");
        assertShareChooser(next(main));
        clickDrawerItem(main, "More Apps");
        // More Apps opens the developer's page over https, not through the market: scheme.
        assertTrue(next(main).getDataString().startsWith("https://play.google.com/store/apps/developer?id="));
        clickDrawerItem(main, "Rate Us");
        assertEquals("market://details?id=gk.gkquizgame", next(main).getDataString());
        clickDrawerItem(main, "Settings");
        assertEquals(SettingActivity.class.getName(), target(next(main)));
        clickDrawerItem(main, "Leader Board");
        assertEquals(LeaderBoardActivity.class.getName(), target(next(main)));
        settle(drawer);
        // Picking a drawer item also closes the drawer, once its animation has run.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // Back closes an open drawer first, then leaves.
        shadowOf(main).clickMenuItem(android.R.id.home);
        settle(drawer);
        // With the drawer open, the first back only closes it and the activity keeps running.
        main.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        // With the drawer closed, back finishes the activity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void gridItemsOpenTheirScreens() {
        MainActivity main = home(null);
        RecyclerView grid = main.findViewById(R.id.itemsRecyclerView);
        // screen, cat_id, then "play" ("_Click_Article"), "host2" ("type") and the query when given
        String[] expected = {"MockCategoryListActivity 2", "LevelActivity 2", "MockCategoryListActivity 2 play",
                "MockListActivity 219", "MockListActivity 16 host2", "SubCatActivity 236 play cat_id=236",
                "MockListActivity 2371", "LevelActivity 2371", "SubCatActivity 40 play cat_id=40", "SubCatActivity 54 play cat_id=54"};
        // Ten grid items, matching the ten images of AppConstant.IMAGE_RES.
        for (int i = 0; i < 10; i++) {
            // All ten must be laid out at this screen size; a holder for an item off screen comes
            // back null.
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent it = next(main);
            // substring(10) drops ".activity." from the short class name:
            // ".activity.LevelActivity" becomes "LevelActivity", so item 1 with cat_id 2 and no
            // other extras reads "LevelActivity 2".
            assertEquals(expected[i], it.getComponent().getShortClassName().substring(10) + " " + it.getIntExtra("cat_id", -1)
                    + (it.getBooleanExtra("_Click_Article", false) ? " play" : "") + (it.getBooleanExtra("type", false) ? " host2" : "")
                    + (it.hasExtra("query") ? " " + it.getStringExtra("query") : ""));
        }
        // Textual mode: a coloured block with the name's first word stands for each image.
        ((MainAdapter) grid.getAdapter()).setTextual(true);
        grid.getAdapter().notifyDataSetChanged();
        // The rebind happens on a later layout pass, so the check polls instead of reading at
        // once.
        TestSupport.idleUntil(() -> "Current".equals(text(grid.findViewHolderForAdapterPosition(3).itemView, R.id.tv_back)));
    }

    @Test
    public void articlePagesFollowNightModeAndZoomSettings() {
        // The controller is kept because the night switch recreates the activity, and home.get()
        // is read again afterwards to reach the new instance.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup().visible();
        Switch night = nightSwitch(home.get());
        // Starts off because day mode is the stored default.
        assertFalse(night.isChecked());
        night.performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // The open home screen is made anew in night colours.
        ShadowLooper.idleMainLooper();
        MainActivity main = home.get();
        // The mask keeps only the night bits of uiMode.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, main.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);

        clickDrawerItem(main, "Settings");
        // The settings screen is built from the very intent the drawer item started.
        Activity settings = Robolectric.buildActivity(SettingActivity.class, next(main)).setup().get();
        SeekBar size = settings.findViewById(R.id.sb_zoom_size);
        // The size bar stays disabled until the zoom switch is turned on.
        assertFalse(size.isEnabled());
        settings.findViewById(R.id.sw_zoom).performClick();
        assertTrue(size.isEnabled());
        size.setProgress(100);
        // Progress 100 is shown as 150%, and the article page below gets 150 as its initial scale.
        assertEquals("Zoom size : 150%", ((TextView) settings.findViewById(R.id.tv_zoom_size)).getText().toString());

        WebView page = articlePage();
        // Robolectric records the last loadDataWithBaseURL call, so the page's HTML can be read
        // without rendering it.
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        // Passing the HTML as the message prints the page when the check fails.
        assertTrue(html, html.contains("color: #fff;") && html.contains("background-color: #000;"));
        assertEquals(150, ((ScaleWebView) Shadow.extract(page)).initialScale);

        // Day mode and no zoom: dark text, fitted to the width.
        nightSwitch(main).performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        ShadowLooper.idleMainLooper();
        assertEquals(Configuration.UI_MODE_NIGHT_NO, home.get().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        // A second click turns zoom off again.
        settings.findViewById(R.id.sw_zoom).performClick();
        page = articlePage();
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("color: #000;"));
        // Scale 0 with overview mode means the page is fitted to the screen width.
        assertEquals(0, ((ScaleWebView) Shadow.extract(page)).initialScale);
        assertTrue(page.getSettings().getLoadWithOverviewMode());
    }

    @Test
    public void remoteConfigReportsUpdateAndAsksForReview() throws Exception {
        // No remote values: the defaults say version 1 and no rating.
        UpdateHome quiet = Robolectric.buildActivity(UpdateHome.class).setup().get();
        TestSupport.idleUntil(() -> true);
        assertEquals(0, quiet.updates);
        assertTrue(ShadowLog.getLogsForTag("AppsFeature").isEmpty());

        // The properties file in the app's files directory holds the remote values the next
        // activity reads; version 2 is above the default 1, and a true rating status asks for a
        // review.
        try (FileWriter out = new FileWriter(new File(app.getFilesDir(), "remote_config.properties"))) {
            out.write("gk_gkquizgame_appsfeature={\"rating\":{\"status\":true},\"app_update\":{\"version\":2}}\n");
        }
        UpdateHome home = Robolectric.buildActivity(UpdateHome.class).setup().get();
        // Both outcomes come later and at different times, so the test polls for them together.
        TestSupport.idleUntil(() -> home.updates == 1 && !ShadowLog.getLogsForTag("AppsFeature").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("AppsFeature").get(0).msg.contains("launchReviewFlow onSuccess"));
    }

    @Test
    public void notificationIsShownSilencedWhenAskedAndItsTapOpensTheStore() throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first payload has no additional data and takes the sound channel; the second asks
        // for sound "0" and takes the silent one.
        receive("{\"title\":\"Quiz\",\"body\":\"New test\"}");
        receive("{\"title\":\"Quiz\",\"additionalData\":{\"sound\":\"0\",\"type\":\"4\",\"app_id\":\"a.b\"}}");
        // Ids 1 and 2 follow the order in which the two payloads were received.
        Notification loud = shadowOf(manager).getNotification(1);
        Notification silent = shadowOf(manager).getNotification(2);
        assertEquals("New test", shadowOf(loud).getContentText().toString());
        assertEquals("onesignal_sound", loud.getChannelId());
        assertEquals("onesignal_silent", silent.getChannelId());

        // The tap: OneSignal's receiver -> ResultNotificationOpenedHandler -> SplashActivity -> MainActivity.
        Intent tap = shadowOf(silent.contentIntent).getSavedIntent();
        // The saved intent is started as whichever activity it names; asSubclass fails the test if
        // it names something else.
        Robolectric.buildActivity(Class.forName(target(tap)).asSubclass(Activity.class), tap).setup();
        // splash() checks that SplashActivity was started and returns what it starts, and home()
        // runs MainActivity with that.
        MainActivity main = home(splash(shadowOf(app).getNextStartedActivity()));
        assertEquals("market://details?id=a.b", next(main).getDataString());
    }

    @Test
    public void openedNotificationTypesReachTheirScreens() throws Exception {
        // 2: grid item "Category" with "data" as the article.
        Intent it = next(home(opened("{\"type\":\"2\",\"Category\":\"5\",\"data\":\"77\"}")));
        assertEquals("gk.gkquizgame.activity.SubCatActivity", target(it));
        // The "data" text "77" arrives as the int extra 77.
        assertEquals(77, it.getIntExtra("article", 0));
        assertTrue(it.getBooleanExtra("notification", false));
        // An item that opens another kind of screen leaves the next tap a plain one.
        MainActivity levels = home(opened("{\"type\":\"2\",\"Category\":\"1\",\"data\":\"77\"}"));
        assertEquals("gk.gkquizgame.activity.LevelActivity", target(next(levels)));
        ((RecyclerView) levels.findViewById(R.id.itemsRecyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The notification extra is used once; the following tap on item 0 starts without it.
        assertFalse(next(levels).hasExtra("notification"));

        // The others reach the running home screen as a new intent.
        ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class).setup();
        // newIntent hands the intent to the running instance instead of building a new one.
        running.newIntent(opened("{\"type\":\"3\",\"web_url\":\"https://example.com/x\",\"data\":\"News\"}"));
        it = next(running.get());
        assertEquals("gk.gkquizgame.activity.BrowserActivity", target(it));
        // web_url goes to the "data" extra and the notification's "data" becomes the title.
        assertEquals("https://example.com/x News", it.getStringExtra("data") + " " + it.getStringExtra("Title"));
        running.newIntent(opened("{\"type\":\"4\",\"app_id\":\"c.d\"}"));
        assertEquals("market://details?id=c.d", next(running.get()).getDataString());
        // 1: get-config is asked and the clients rebuilt.
        ApiEndpointInterface before = AppApplication.getInstance().getNetworkObject();
        running.newIntent(opened("{\"type\":\"1\"}"));
        TestSupport.idleUntil(() -> AppApplication.getInstance().getNetworkObject() != before);

        // Open data of null starts no activity.
        OneSignal.handleNotificationOpen(null);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void leaderBoardListsTheRankedUsers() throws Exception {
        ApiEndpointInterface api = AppApplication.getInstance().getNetworkObject();
        // Two results are posted under different user ids so the board has at least two ranked
        // rows; the first call carries the larger second argument, which the point check below
        // relies on.
        api.getMockTestRanking(10, 900000, 0, 60, 2, 1, "9001", "gk.gkquizgame", "").execute();
        api.getMockTestRanking(10, 800000, 0, 60, 2, 1, "9002", "gk.gkquizgame", "").execute();

        MainActivity main = home(null);
        clickDrawerItem(main, "Leader Board");
        Activity board = Robolectric.buildActivity(LeaderBoardActivity.class, next(main)).setup().visible().get();
        RecyclerView list = board.findViewById(R.id.itemsRecyclerView);
        // Rows arrive after the ranking reply, so the test waits until two are laid out.
        TestSupport.idleUntil(() -> list.getChildCount() >= 2);
        int total = list.getAdapter().getItemCount();
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            // Each row reads position over total, then the title: with 5 items the first row shows
            // "1/5 User".
            assertEquals((i + 1) + "/" + total + " User", text(row, R.id.item_tv_rank) + " " + text(row, R.id.item_tv_title));
            // Row 0 must show at least 900000 points and row 1 at least 800000.
            assertTrue(Integer.parseInt(text(row, R.id.item_tv_points)) >= 900000 - 100000 * i);
        }
    }

    @Test
    public void wifiConnectionSyncsTheDeviceOnce() throws Exception {
        // The test content server is reached through a system property, and its private tokens
        // map, keyed by device id, is read by reflection.
        Object server = System.getProperties().get("gk.test.content.server");
        Field field = server.getClass().getDeclaredField("tokens");
        field.setAccessible(true);
        Map<?, ?> tokens = (Map<?, ?>) field.get(server);
        // A fixed device id lets the test find the synced entry under "test-device".
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        home(null);
        // A fixed pause gives any sync time to arrive before its absence is checked.
        Thread.sleep(500);
        assertFalse(tokens.containsKey("test-device"));

        wifi.setWifiEnabled(true);
        // The broadcast stands for a network change, which the home screen's monitor reacts to.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.idleUntil(() -> tokens.containsKey("test-device"));
        // The synced entry lists this package under "apps".
        assertEquals("gk.gkquizgame", ((Map<?, ?>) tokens.get("test-device")).get("apps"));

        // The home screen stopped listening: a later change sends nothing.
        tokens.remove("test-device");
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        Thread.sleep(500);
        assertFalse(tokens.containsKey("test-device"));
    }

    /**
     * Builds, sets up and shows MainActivity with the given intent, then lets pending work run
     * before returning it.
     */
    private MainActivity home(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        TestSupport.idleUntil(() -> true);
        return main;
    }

    /**
     * Each call takes one intent off Robolectric's queue of started activities, so two calls in a
     * row see two different starts.
     */
    private static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        return intent;
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void assertShareChooser(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=gk.gkquizgame"));
    }

    private static Switch nightSwitch(Activity main) {
        return (Switch) ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_day_night).getActionView();
    }

    /**
     * findViewsWithText matches any view whose text contains the title, ignoring case; the click
     * goes to the parent of the first match, the menu row.
     */
    private static void clickDrawerItem(Activity main, String title) {
        ArrayList<View> found = new ArrayList<>();
        main.findViewById(R.id.nav_view).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
    }

    /**
     * 60 steps of 16 ms cover about a second; computeScroll advances the drawer's drag animation,
     * which needs no real frames here.
     */
    private static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    private WebView articlePage() {
        // Gson builds a single article with id 501 from this JSON.
        ServerBean[] rows = new Gson().fromJson("[{\"id\":\"501\",\"category_id\":\"237\",\"title\":\"Rivers\","
                + "\"description\":\"<p>Nile</p>\",\"updated_at\":\"2024-01-02\"}]", ServerBean[].class);
        // Stored with category 236, the same cat_id and query the intent below gives DescActivity.
        AppApplication.getInstance().getDBObject().insertArticle(Arrays.asList(rows), 236, app, false);
        Intent intent = new Intent(app, DescActivity.class).putExtra("data", 501).putExtra("cat_id", 236)
                .putExtra("query", "cat_id=236");
        ViewPager pager = Robolectric.buildActivity(DescActivity.class, intent).setup().visible().get().findViewById(R.id.vp_desc);
        // Pager pages are tagged "pager_item" plus their position, and the first one appears only
        // after loading.
        TestSupport.idleUntil(() -> pager.findViewWithTag("pager_item0") != null);
        return pager.findViewWithTag("pager_item0").findViewById(R.id.wv_desc);
    }

    private void receive(String payload) {
        // The payload travels as the "onesignal_payload" extra, and startCommand runs the service
        // once with start id 1.
        Intent intent = new Intent(app, MyNotificationExtenderService.class).putExtra("onesignal_payload", payload);
        Robolectric.buildService(MyNotificationExtenderService.class, intent).create().startCommand(0, 1);
    }

    /** What MainActivity gets when a notification with this additional data is opened. */
    private Intent opened(String additionalData) throws Exception {
        OneSignal.handleNotificationOpen(new JSONObject(additionalData));
        // Opening the notification starts SplashActivity, and splash() returns the intent it
        // passes on to MainActivity.
        return splash(shadowOf(app).getNextStartedActivity());
    }

    private Intent splash(Intent intent) {
        assertEquals(SplashActivity.class.getName(), target(intent));
        // Fails unless the intent targets SplashActivity, then runs that screen and returns the
        // activity it starts.
        return next(Robolectric.buildActivity(SplashActivity.class, intent).setup().get());
    }
}
