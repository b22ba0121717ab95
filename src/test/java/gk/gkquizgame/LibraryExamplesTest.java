/*
 * Drives four library components through Robolectric: a statistics activity base whose level path
 * is mirrored in ConfigManager, AdsId loading ad ids from a properties file with a
 * shared-preferences cache, three MCQ mock-test adapters checked by one shared helper, and the
 * profile fragment with its edit screen. Each test runs between TestSupport.setUp and
 * TestSupport.tearDown. Reflection reaches ConfigManager's private stats field and AdsId's
 * package-private listener type. The remaining helpers build rows and read text and colours from
 * views.
 */
package gk.gkquizgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.config.config.ConfigManager;
import com.config.statistics.BaseStatsAdsActivity;
import com.landelio.adapter.MCQMockEnglishVocubAdapter;
import com.landelio.adapter.MCQMockHeaderHomeAdapter;
import com.landelio.adapter.MCQMockHomeAdapter;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.listeners.MCQCallback;
import com.midanix.AdsId;

import gk.gkquizgame.activity.EditProfileActivity;
import gk.gkquizgame.fragment.UserProfileFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * One example each of the library parts this app holds but does not call: the stats
 * screen base, the ad ids from remote config, the MCQ mock-test list adapters and the profile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class LibraryExamplesTest {

    /**
     * A caller's screen that records the user's path; Robolectric builds it without a manifest entry.
     */
    public static class StatsActivity extends BaseStatsAdsActivity {
    }

    @Before
    public void setUp() {
        // Runs the shared preparation before every test; tearDown below undoes it.
        TestSupport.setUp();
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, even a failing one, so no test sees state another test left
        // behind.
        TestSupport.tearDown();
    }

    @Test
    public void statsScreenRecordsLevelsAndTheNextScreenGoesOnFromThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Creates the ConfigManager singleton before any screen exists, so the no-argument
        // getInstance in configManagerStats has an instance to read.
        ConfigManager.getInstance(app, "code");
        StatsActivity first = Robolectric.buildActivity(StatsActivity.class).setup().get();
        // A new screen with no levels added reports "Empty", and the field behind
        // configManagerStats holds the same word.
        assertEquals("Empty", first.getStatistics());
        assertEquals("Empty", configManagerStats());

        // The repeated id 5 and the id 0 are rejected; the last level added is taken back.
        first.addStatistics(first.getStatisticsLevel(5, "History"))
                .addStatistics(first.getStatisticsLevel(5, "History again"))
                .addStatistics(first.getStatisticsLevel(0, "No id"))
                .addStatisticsContent(first.getStatisticsLevel(9, "Battle of Plassey"))
                .addStatistics(first.getStatisticsLevel(7, "Wars"))
                .removeLastStatistics();
        // Traced from the calls above: id 5 becomes level 1 as a category and id 9 becomes level 2
        // as content; the second 5, the 0 and the removed 7 leave no entry.
        String json = "{\"application_id\":\"gk.gkquizgame\",\"levels\":[{\"id\":5,\"name\":\"History\",\"level\":1,"
                + "\"type\":\"category\"},{\"id\":9,\"name\":\"Battle of Plassey\",\"level\":2,\"type\":\"content\"}]}";
        // Passing false returns the plain JSON rather than the encoded form.
        assertEquals(json, first.getStatistics(false));
        String encoded = Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        // With no argument the JSON comes back as UTF-8 bytes in Base64 with NO_WRAP, so the
        // result has no line breaks.
        assertEquals(encoded, first.getStatistics());
        // ConfigManager's field holds the same encoded string the screen returns.
        assertEquals(encoded, configManagerStats());

        // Without the "statistics" extra a new screen goes on from the last stats.
        StatsActivity next = Robolectric.buildActivity(StatsActivity.class).setup().get();
        // The second screen was built without extras, yet it starts from the first screen's
        // History and Plassey levels.
        assertEquals(json, next.getStatistics(false));
        // addNewStatistics begins a new path: Science replaces the inherited levels and is
        // numbered level 1 again.
        next.addNewStatistics(next.getStatisticsLevel(3, "Science"));
        String science = "{\"application_id\":\"gk.gkquizgame\",\"levels\":[{\"id\":3,\"name\":\"Science\",\"level\":1,"
                + "\"type\":\"category\"}]}";
        assertEquals(science, next.getStatistics(false));
        // Passing the first screen's model as the "statistics" extra wins over the Science path:
        // the third screen shows History and Plassey.
        Intent given = new Intent(app, StatsActivity.class).putExtra("statistics", first.getStatisticsModel());
        assertEquals(json, Robolectric.buildActivity(StatsActivity.class, given).setup().get().getStatistics(false));

        // Statistics disabled (the config library's setting): nothing is added, saved or passed on.
        app.getSharedPreferences(app.getPackageName() + ".config", Context.MODE_PRIVATE).edit()
                .putBoolean("is_enable_statistics", false).commit();
        // The config setting is now false, so this call must leave the levels unchanged.
        next.addStatistics(next.getStatisticsLevel(4, "Maths"));
        assertEquals("Statistics Disabled", next.getStatistics());
        // The stored value is still the encoding of the History and Plassey JSON.
        assertEquals(encoded, configManagerStats());
        app.getSharedPreferences(app.getPackageName() + ".config", Context.MODE_PRIVATE).edit().clear().commit();
        // With the setting cleared the path reads again, and it is still Science alone, so Maths
        // was never added.
        assertEquals(science, next.getStatistics(false));
    }

    @Test
    public void adIdsComeFromRemoteConfigAndStayCached() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // One-element array, so the proxy's lambda can count listener calls.
        int[] loads = new int[1];
        // The native id has an empty value, which must read back as null below.
        writeRemoteValues(app, "gk_gkquizgame_app_id=app-1\ngk_gkquizgame_banner_id=banner-1\n"
                + "gk_gkquizgame_interstitial_id=inter-1\ngk_gkquizgame_naitve_id=\n");
        AdsId fetched = newAdsId(app, loads);
        fetched.startLoadingId();
        // The first start has nothing cached, so the listener is not called until the fetch
        // completes.
        assertEquals("the listener waits for the first fetch", 0, loads[0]);
        TestSupport.idleUntil(() -> loads[0] == 1);
        assertEquals("app-1", fetched.getAppId());
        // The banner id is cached in the "gk.gkquizgame.ads.sdk" preferences under "banner_id".
        assertEquals("banner-1", app.getSharedPreferences("gk.gkquizgame.ads.sdk", Context.MODE_PRIVATE)
                .getString("banner_id", null));
        assertEquals("inter-1", fetched.getInterstitialId());
        // An empty remote value gives a null native id, not an empty string.
        assertNull(fetched.getNativeId());

        // The next start answers at once from the cache; a blank remote value keeps the stored id.
        writeRemoteValues(app, "gk_gkquizgame_banner_id=\ngk_gkquizgame_interstitial_id=inter-2\n");
        AdsId cached = newAdsId(app, loads);
        cached.startLoadingId();
        // The cache from the first run answers at once: the count reaches 2 before any fetch
        // completes.
        assertEquals(2, loads[0]);
        TestSupport.idleUntil(() -> "inter-2".equals(cached.getInterstitialId()));
        // The later fetch updates the interstitial id without calling the listener a second time.
        assertEquals(2, loads[0]);
        // The blank remote banner value leaves the cached banner-1 in place.
        assertEquals("banner-1", cached.getBannerAdId());
    }

    @Test
    public void mockTestAdaptersShowEachTestsStateAndReportTaps() {
        // visible() attaches the window, so the RecyclerView in checkList can lay out its rows.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().visible().get();
        // Sub-category 8 has no name; the last row's download value hides its icon.
        ArrayList<MCQMockHomeBean> rows = new ArrayList<>(Arrays.asList(
                row("Test A", 7, 0, false, false, false), row("Test B", 7, 1, true, false, false),
                row("Test C", 8, 1, true, true, false), row("Test D", 7, 2, true, false, true)));
        // Only sub-category 7 has a name, so Test C (sub-category 8) must show an empty category.
        HashMap<Integer, String> names = new HashMap<>();
        names.put(7, "History");
        List<String> taps = new ArrayList<>();
        int[] more = new int[1];
        // Each tap is recorded as "position:type", and the helper compares them in click order.
        MCQCallback.OnClick onClick = (position, type) -> taps.add(position + ":" + type);
        MCQCallback.OnLoadMore onMore = () -> more[0]++;
        int notAttempted = colour(host, R.color.mcq_category_not_attempt_color);
        int primary = colour(host, R.color.colorPrimary);
        int resume = colour(host, R.color.mcq_category_resume_color);
        // Download value 0 expects the not-downloaded icon and 1 the downloaded one; the 0 for
        // Test D means the icon is expected to be hidden.
        int[] listIcons = {R.drawable.mc_not_download, R.drawable.mc_downloded, R.drawable.mc_downloded, 0};

        // Status per row, traced from row(): not attempted gives "Not Attempted", attempted alone
        // gives "Attempt", attempted with resume gives "Resume", attempted with sync gives
        // "Result".
        checkList(host, new MCQMockHomeAdapter(host, rows, onClick, onMore, host, names, null, false, 0, null),
                new String[]{"Not Attempted", "Attempt", "Resume", "Result"},
                new int[]{notAttempted, primary, resume, colour(host, R.color.mcq_category_result_color)},
                listIcons, View.VISIBLE, taps, more, MCQMockHomeAdapter.TYPE_MCQ_OPEN);
        // This adapter receives the same callbacks as method references; its first status reads
        // "Get Quiz" and it uses fixed hex colours for the first and last rows.
        checkList(host, new MCQMockHeaderHomeAdapter(rows, onClick::onCustomItemClick, onMore::onCustomLoadMore, host,
                        names, null),
                new String[]{"Get Quiz", "Attempt", "Resume", "Result"},
                new int[]{Color.parseColor("#FF9F21"), primary, resume, Color.parseColor("#217BFF")},
                listIcons, View.VISIBLE, taps, more, MCQMockHeaderHomeAdapter.TYPE_MCQ_OPEN);
        // The vocabulary adapter hides the empty category (GONE) and uses its own done and resume
        // icons for rows B and C.
        checkList(host, new MCQMockEnglishVocubAdapter(host, rows, onClick, onMore, host, names, null, false, 0, null),
                new String[]{"Not Attempted", "Attempt", "Resume", "Result"},
                new int[]{notAttempted, Color.parseColor("#558B44"), Color.parseColor("#CC841B"), Color.parseColor("#558B44")},
                new int[]{R.drawable.ic_mcq_download, R.drawable.ic_mcq_done, R.drawable.ic_mcq_resume, 0},
                View.GONE, taps, more, MCQMockEnglishVocubAdapter.TYPE_MCQ_OPEN);
    }

    @Test
    public void profileShowsTheStoredUserAndEditingItUpdatesTheProfile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The profile reads its name and points from the "user_profile" preferences.
        app.getSharedPreferences("user_profile", Context.MODE_PRIVATE).edit()
                .putString("userName", "Asha").putInt("userPoints", 40).commit();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View profile = showProfile(host);
        assertEquals("Asha", text(profile, R.id.tvUserName));
        assertEquals("Available points : 40", text(profile, R.id.tvUserPoints));
        ImageView photo = profile.findViewById(R.id.ivProfilePic);
        // Without a stored photo the profile shows the default person drawable.
        assertEquals(R.drawable.ic_person_black_24dp, shadowOf(photo.getDrawable()).getCreatedFromResId());

        profile.findViewById(R.id.ll_share_app).performClick();
        Intent chooser = shadowOf(host).getNextStartedActivity();
        // Share opens a chooser that wraps an ACTION_SEND intent, whose text ends with this
        // package's details link.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=gk.gkquizgame"));

        profile.findViewById(R.id.ll_edit_profile).performClick();
        Intent edit = shadowOf(host).getNextStartedActivity();
        assertEquals(EditProfileActivity.class.getName(), edit.getComponent().getClassName());
        // The editor is built from the intent the profile started, so it receives whatever that
        // intent carries.
        EditProfileActivity editor = Robolectric.buildActivity(EditProfileActivity.class, edit).setup().get();
        EditText name = editor.findViewById(R.id.et_name);
        assertEquals("Asha", name.getText().toString());
        // A name of only spaces counts as empty: the save shows the empty-name toast and the
        // editor stays open.
        name.setText("  ");
        editor.findViewById(R.id.bt_save).performClick();
        assertEquals(app.getString(R.string.profile_empty_name), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        name.setText("Ravi Kumar");
        editor.findViewById(R.id.bt_save).performClick();
        // A valid save finishes the editor only after the save completes, so the test waits for
        // isFinishing.
        TestSupport.idleUntil(editor::isFinishing);

        // The server's answer (the new name, no photo) shows on the profile's next start.
        View updated = showProfile(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        assertEquals("Ravi Kumar", text(updated, R.id.tvUserName));
        ImageView newPhoto = updated.findViewById(R.id.ivProfilePic);
        assertEquals(R.drawable.ic_person_black_24dp, shadowOf(newPhoto.getDrawable()).getCreatedFromResId());
    }

    /**
     * Reads ConfigManager's private appLevelStats by reflection, because the stored stats string
     * has no public getter used here.
     */
    private static String configManagerStats() throws Exception {
        Field stats = ConfigManager.class.getDeclaredField("appLevelStats");
        stats.setAccessible(true);
        return (String) stats.get(ConfigManager.getInstance());
    }

    /**
     * The listener type is package-private, so a caller outside com.midanix reaches it by reflection.
     */
    private static AdsId newAdsId(Context context, int[] loads) throws Exception {
        // Every method called on the proxy counts as one load, whatever its name or arguments.
        Class<?> listener = Class.forName("com.midanix.AdsId$OnAdsLoadListener");
        Object onLoad = Proxy.newProxyInstance(listener.getClassLoader(), new Class<?>[]{listener}, (proxy, method, args) -> {
            loads[0]++;
            return null;
        });
        // Looks up the constructor that takes a Context, the listener and a package name, then
        // builds the instance with this app's package.
        return (AdsId) AdsId.class.getConstructor(Context.class, listener, String.class)
                .newInstance(context, onLoad, "gk.gkquizgame");
    }

    /**
     * The remote values that the Remote Config stand-in fetches.
     */
    private static void writeRemoteValues(Context context, String properties) throws Exception {
        // FileWriter without append replaces the file, so each phase sees only the values passed
        // in.
        try (FileWriter out = new FileWriter(new File(context.getFilesDir(), "remote_config.properties"))) {
            out.write(properties);
        }
    }

    private static void checkList(AppCompatActivity host, RecyclerView.Adapter<?> adapter, String[] status, int[] colours,
                                  int[] icons, int unnamedCategory, List<String> taps, int[] more, int typeOpen) {
        // Clears the tap list and load-more counter shared between adapters, so each adapter is
        // checked on its own.
        taps.clear();
        more[0] = 0;
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        host.setContentView(list);
        // All four rows must be laid out before the per-row checks, and before the load-more check
        // below.
        TestSupport.idleUntil(() -> list.getChildCount() == 4);
        // The load-more callback must already have fired, because binding the last row requests
        // more.
        assertTrue("the last row asks for more", more[0] > 0);
        for (int i = 0; i < 4; i++) {
            View row = list.getLayoutManager().findViewByPosition(i);
            assertEquals("Test " + (char) ('A' + i), text(row, R.id.item_tv_title));
            TextView category = row.findViewById(R.id.item_tv_category);
            // Row 2 is Test C, whose sub-category has no name; its visibility depends on the
            // adapter and is passed in.
            assertEquals(i == 2 ? unnamedCategory : View.VISIBLE, category.getVisibility());
            assertEquals(i == 2 ? "" : "History", category.getText().toString());
            TextView attempt = row.findViewById(R.id.item_tv_attempt);
            assertEquals(status[i], attempt.getText().toString());
            // The status text is used as the failure message, so a mismatch names the row whose
            // colour is wrong.
            assertEquals(status[i], colours[i], attempt.getCurrentTextColor());
            ImageView download = row.findViewById(R.id.item_iv_download);
            // An expected icon of 0 means the download image must be GONE; otherwise its drawable
            // must come from that resource.
            assertEquals(icons[i] == 0 ? View.GONE : View.VISIBLE, download.getVisibility());
            if (icons[i] != 0)
                assertEquals(icons[i], shadowOf(download.getDrawable()).getCreatedFromResId());
        }
        // Clicking the whole row and clicking the download icon both report the open type, each
        // with its own position.
        list.getLayoutManager().findViewByPosition(1).performClick();
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.item_iv_download).performClick();
        assertEquals(Arrays.asList("1:" + typeOpen, "0:" + typeOpen), taps);
    }

    private static View showProfile(AppCompatActivity host) {
        UserProfileFragment fragment = new UserProfileFragment();
        // commitNow creates the fragment's view at once, so getView does not return null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    private static int colour(Context context, int res) {
        return ContextCompat.getColor(context, res);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Builds one list row; the flags decide the status the adapters show, as traced in
     * mockTestAdaptersShowEachTestsStateAndReportTaps.
     */
    private static MCQMockHomeBean row(String title, int subCatId, int download, boolean attempted, boolean resume, boolean sync) {
        MCQMockHomeBean row = new MCQMockHomeBean();
        row.setTitle(title);
        row.setSubCatId(subCatId);
        row.setDownload(download);
        row.setAttempted(attempted);
        row.setResume(resume);
        row.setSync(sync);
        return row;
    }
}
