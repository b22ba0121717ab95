/*
 * Drives the app's article, PDF and mock-test lists end to end against the local content server,
 * which TestSupport can stop and start. start builds a visible screen and lets queued work run;
 * tap scrolls to a row, clicks it and returns the intent it launched; grid does this for
 * MainActivity's home grid. filled waits for a list to show titled rows, and titles reads only the
 * rows laid out, skipping those without a title view. Several tests hold back queued work with
 * runHeldTasks, so a reload can be checked before and after its result reaches the main thread.
 */
package gk.gkquizgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import gk.gkquizgame.activity.BrowserActivity;
import gk.gkquizgame.activity.CategoryActivity;
import gk.gkquizgame.activity.DescActivity;
import gk.gkquizgame.activity.LevelActivity;
import gk.gkquizgame.activity.MCQActivity;
import gk.gkquizgame.activity.MainActivity;
import gk.gkquizgame.activity.MockCategoryListActivity;
import gk.gkquizgame.activity.MockListActivity;
import gk.gkquizgame.activity.ResultActivity;
import gk.gkquizgame.activity.SubCatActivity;
import gk.gkquizgame.adapter.CategoryListAdapter;
import gk.gkquizgame.adapter.HomeAdapter;
import gk.gkquizgame.bean.MockBean;
import gk.gkquizgame.bean.MockHomeBean;
import gk.gkquizgame.bean.ServerBean;
import gk.gkquizgame.util.AppData;
import gk.gkquizgame.util.DbHelper;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The article and mock-test lists against the content server stand-in (stubs/content-data.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class ListScreensTest {

    /**
     * Runs the shared preparation before every test; tearDown below undoes it.
     */
    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, so a stopped server or changed database does not carry over.
        TestSupport.tearDown();
    }

    // A PDF grid item lists its PDFs from the server; a row opens the PDF.
    @Test
    public void pdfGridItemListsServerPdfsAndOpensThem() {
        // Grid position 5 leads to a SubCatActivity that lists PDFs rather than articles.
        MainActivity main = start(MainActivity.class, null);
        SubCatActivity monthly = start(SubCatActivity.class, grid(main, 5));
        RecyclerView pdfs = filled(monthly);
        assertEquals("Monthly Current Affairs: March 2025", titles(pdfs).get(0));
        BrowserActivity browser = start(BrowserActivity.class, tap(monthly, pdfs, 0));
        assertEquals("Monthly Current Affairs: March 2025", browser.getSupportActionBar().getTitle());
        // The browser loads the PDF's address on the local server, under its id, with a path such
        // as /main/pdf/5103/monthly-mar.pdf.
        assertEquals("http://127.0.0.1:8765/main/pdf/5103/monthly-mar.pdf",
                shadowOf((WebView) browser.findViewById(R.id.wv_browser)).getLastLoadedUrl());
    }

    // CategoryActivity fills from the server and asks for the latest ids once; load-more
    // fills their empty rows by id, then pages older articles (offline, a pull and a load-more put
    // their views away). A row opens its page, which marks it read; its fav toggle fills the Fav
    // tab. A reload on resume changes the adapter's rows only once its result is back on the main
    // thread.
    @Test
    public void articleListFillsPagesAndOpensArticles() {
        // The controller is kept so the screen can be paused and resumed later to force a reload.
        ActivityController<CategoryActivity> controller = Robolectric.buildActivity(CategoryActivity.class, categoryIntent()).setup().visible();
        CategoryActivity category = controller.get();
        RecyclerView list = filled(page(category, 0));
        assertEquals(Arrays.asList("The Goods and Services Tax in brief", "The Paris Agreement on climate change"), titles(list).subList(0, 2));
        assertEquals(11, list.getAdapter().getItemCount());   // a page of ten and an ad row
        DbHelper db = AppApplication.getInstance().getDBObject();
        // The ids with empty rows appear only after the list's delayed check, so the test waits
        // for them.
        TestSupport.idleUntil(() -> db.fetchLatestEmptyIds("cat_id=100", 100, category) != null);
        // Two articles, 6018 and then 6014, still lack content after the first load.
        assertEquals(Arrays.asList("6018", "6014"), Arrays.asList(db.fetchLatestEmptyIds("cat_id=100", 100, category)));
        // The network queue marks category 100 as true after the first fetch.
        assertEquals(Boolean.TRUE, AppData.getInstance().getNetworkQue().get(100));
        View loading = page(category, 0).findViewById(R.id.ll_load_more);
        ConnectivityManager network = (ConnectivityManager) category.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network makes the screen treat itself as offline.
        shadowOf(network).setActiveNetworkInfo(null);
        SwipeRefreshLayout swipe = page(category, 0).findViewById(R.id.swipeRefreshLayout);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) tab(category, 0)).onRefresh();
        // An offline pull must stop the refresh spinner rather than leave it running.
        assertFalse(swipe.isRefreshing());
        // What the adapter calls when the last row binds.
        ((HomeAdapter.OnLoadMore) tab(category, 0)).onCustomLoadMore();
        assertEquals(View.VISIBLE, loading.getVisibility());
        // Offline, load-more shows the loading row and then hides it without adding rows.
        TestSupport.idleUntil(() -> loading.getVisibility() == View.GONE);
        shadowOf(network).setActiveNetworkInfo(online);
        // Back online, the first load-more fills the two empty ids: 11 rows become 14.
        loadMore(list, loading);
        assertEquals(14, list.getAdapter().getItemCount());
        // Once filled, no empty ids remain for category 100, so the lookup gives null.
        assertNull(db.fetchLatestEmptyIds("cat_id=100", 100, category));
        loadMore(list, loading);
        // The second load-more pages three older articles: 14 rows become 17.
        assertEquals(17, list.getAdapter().getItemCount());
        // Only laid-out rows have titles, so the list is scrolled to its end before reading the
        // last four.
        list.scrollToPosition(16);
        TestSupport.idleUntil(() -> list.findViewHolderForAdapterPosition(16) != null);
        List<String> shown = titles(list);
        assertEquals(Arrays.asList("What the World Trade Organization does", "The Election Commission of India",
                "The United Nations and its main organs", "How the Union Budget is prepared"), shown.subList(shown.size() - 4, shown.size()));

        DescActivity desc = start(DescActivity.class, tap(category, list, 0));
        assertEquals("The Goods and Services Tax in brief", desc.getSupportActionBar().getTitle());
        // The description pager tags its first page "pager_item0"; its WebView holds the article
        // HTML.
        WebView text = desc.findViewById(R.id.vp_desc).findViewWithTag("pager_item0").findViewById(R.id.wv_desc);
        assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("<p>GST came into force"));
        shadowOf(desc).clickMenuItem(R.id.action_fav);
        assertEquals("Added to Fav", ShadowToast.getTextOfLatestToast());
        desc.finish();
        // The count before the pause is the baseline for checking that the reload waits for its
        // result.
        int rowCount = list.getAdapter().getItemCount();
        ServerBean[] rows = new Gson().fromJson("[{\"id\":\"5999\",\"category_id\":\"1001\",\"title\":\"The Planning Commission\","
                + "\"description\":\"<p>Set up in 1950.</p>\",\"updated_at\":\"2024-12-30 10:30:00\"}]", ServerBean[].class);
        // Adds article 5999 to category 100 directly in the store, so the reload has one more row
        // to show.
        db.insertArticle(Arrays.asList(rows), 100, category, false);
        TestSupport.runHeldTasks(() -> controller.pause().resume());
        // While tasks are held, the adapter still has its old number of rows.
        assertEquals(rowCount, list.getAdapter().getItemCount());
        // The opened article turns grey, because opening it marked it read.
        TestSupport.idleUntil(() -> ((TextView) row(list, 0).findViewById(R.id.item_tv_title)).getCurrentTextColor() == Color.GRAY);
        assertTrue(list.getAdapter().getItemCount() > rowCount);
        ((ViewPager) category.findViewById(R.id.viewpager)).setCurrentItem(2);
        TestSupport.idleUntil(() -> page(category, 2) != null);
        // Only the article added to Fav from the description screen is listed.
        assertEquals(Arrays.asList("The Goods and Services Tax in brief"), titles(filled(page(category, 2))));
    }

    // Grid 3, 4 (by date, second host) and 6 list their tests from the server; a tap
    // downloads the questions and opens the test. A finished test is saved to the server, and its
    // rank icon shows the server's rank.
    @Test
    public void mockTestListsDownloadTestsAndShowRank() {
        // Expected titles per grid: grid 4 lists its tests by date, newest first.
        MainActivity main = start(MainActivity.class, null);
        String[][] tests = {{"Current Affairs Quiz 2", "Current Affairs Quiz 1"},
                {"12 Mar 2025", "11 Mar 2025", "10 Mar 2025"}, {"Awards Test 1", "Sports Test 1"}};
        int[] grid = {3, 4, 6};
        for (int i = 0; i < grid.length; i++) {
            ActivityController<MockListActivity> controller = Robolectric.buildActivity(MockListActivity.class, grid(main, grid[i])).setup().visible();
            RecyclerView list = filled(controller.get());
            assertEquals(Arrays.asList(tests[i]), titles(list));
            MCQActivity mcq = start(MCQActivity.class, tap(controller.get(), list, 0));
            ViewPager questions = mcq.findViewById(R.id.vp_detail);
            TestSupport.idleUntil(() -> questions.getAdapter() != null);
            // Grid 4's tests carry 5 questions; the tests of grids 3 and 6 carry 10.
            assertEquals(i == 1 ? 5 : 10, questions.getAdapter().getCount());
            // Only grid 3 goes on to submit a test and check the rank; the other two stop after
            // opening.
            if (i > 0)
                continue;
            shadowOf(mcq).clickMenuItem(R.id.action_submit);
            // Submitting asks for confirmation, and the positive button sends the answers.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestSupport.idleUntil(() -> true);
            start(ResultActivity.class, shadowOf(mcq).getNextStartedActivity());
            ArrayList<MockHomeBean> synced = new ArrayList<>();
            // Polls the store until at least one mock test is marked is_sync=1, that is, saved to
            // the server.
            TestSupport.idleUntil(() -> {
                AppApplication.getInstance().getDBObject().getMockTestList(synced, "is_sync=1", mcq);
                return synced.size() > 0;
            });
            // A reload changes the adapter's rows only once its result is back on the main thread.
            int shown = list.getAdapter().getItemCount();
            // Adds "Quiz 0" to category 219 in the store, so the reload has a new row.
            AppApplication.getInstance().getDBObject().insertMockTestList(Arrays.asList(new Gson().fromJson(
                    "[{\"id\":\"1\",\"category_id\":\"219\",\"title\":\"Quiz 0\"}]", MockBean[].class)), 219, mcq);
            TestSupport.runHeldTasks(() -> controller.pause().resume());
            assertEquals(shown, list.getAdapter().getItemCount());
            // After the reload, row 0's rank icon is visible because the test was synced.
            TestSupport.idleUntil(() -> row(list, 0).findViewById(R.id.item_iv_rank).getVisibility() == View.VISIBLE);
            assertTrue(list.getAdapter().getItemCount() > shown);
            row(list, 0).findViewById(R.id.item_iv_rank).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView rank = dialog.findViewById(R.id.dlg_tv_rank);
            TestSupport.idleUntil(() -> rank.getVisibility() == View.VISIBLE);
            assertEquals("Your Test Rank is :", ((TextView) dialog.findViewById(R.id.dlg_tv_rank_text)).getText().toString());
            // The rank reads as two numbers separated by a slash, such as "3/12".
            assertTrue(rank.getText().toString(), rank.getText().toString().matches("\\d+/\\d+"));
        }
    }

    // A Briefs row opens its sub-category's articles; a GK category row opens the
    // sub-category's mock tests (grid 0) or its levels (grid 2).
    @Test
    public void subCategoryListsOpenTheirScreens() {
        // Tab 1 of category 100 lists the Briefs sub-categories.
        CategoryActivity category = start(CategoryActivity.class, categoryIntent());
        SubCatActivity sub = start(SubCatActivity.class, tap(category, page(category, 1).findViewById(R.id.itemsRecyclerView), 0));
        assertEquals("National News", sub.getSupportActionBar().getTitle());
        RecyclerView briefs = page(category, 1).findViewById(R.id.itemsRecyclerView);
        ((CategoryListAdapter) briefs.getAdapter()).setTextual(true);
        briefs.getAdapter().notifyDataSetChanged();
        TestSupport.idleUntil(() -> "National".equals(((TextView) row(briefs, 0).findViewById(R.id.tv_back)).getText().toString()));
        assertEquals(Arrays.asList("The Goods and Services Tax in brief", "ISRO at a glance"), titles(filled(sub)).subList(0, 2));

        MainActivity main = start(MainActivity.class, null);
        MockCategoryListActivity gk = start(MockCategoryListActivity.class, grid(main, 0));
        // GK category row 0 opens its sub-category's mock tests.
        MockListActivity history = start(MockListActivity.class, tap(gk, gk.findViewById(R.id.itemsRecyclerView), 0));
        assertEquals(Arrays.asList("History Test 2", "History Test 1"), titles(filled(history)));
        MockCategoryListActivity play = start(MockCategoryListActivity.class, grid(main, 2));
        Intent level = tap(play, play.findViewById(R.id.itemsRecyclerView), 0);
        // On grid 2 a category row opens LevelActivity, passing sub-category 201 in the intent.
        assertEquals(LevelActivity.class.getName(), level.getComponent().getClassName());
        assertEquals(201, level.getIntExtra(DbHelper.COLUMN_SUB_CAT_ID, 0));
    }

    // The lists' store: work that fails half-way is rolled back, and a copy of the bundled
    // database that fails (a folder stands where the file goes) is not tried again without end.
    @Test
    public void storeRollsBackFailedWorkAndOutlivesAFailedCopy() {
        DbHelper db = AppApplication.getInstance().getDBObject();
        // The block creates a table and then throws, to check that the store undoes the
        // half-finished work.
        db.callDBFunction(() -> {
            DbHelper.openDataBase().execSQL("CREATE TABLE half_done(id INTEGER)");
            throw new IllegalStateException("failed half-way");
        });
        try (Cursor c = DbHelper.openDataBase().rawQuery("SELECT name FROM sqlite_master WHERE name=?", new String[]{"half_done"})) {
            // The table is absent, so the create was rolled back together with the failure.
            assertFalse(c.moveToFirst());
        }
        // The open database is closed before its file is replaced.
        DbHelper.openDataBase().close();
        File file = new File("/data/data/gk.gkquizgame/databases/gk.sqlite");
        file.delete();
        // A folder now stands where the database file goes, so copying the bundled database must
        // fail.
        assertTrue(file.mkdirs());
        // The call returns despite the failed copy; the test would hang if the copy were retried
        // without end.
        db.createDb(false);
        // The folder is still in place and empty, so deleting it succeeds.
        assertTrue(file.delete());
    }

    // A request that fails rebuilds the clients from get-config.
    @Test
    public void invalidateApiUrlRebuildsTheClients() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        // The second client is kept to check later that it was replaced.
        Object second = AppApplication.getInstance().getApiEndpointInterface2();
        MockListActivity daily = start(MockListActivity.class, grid(main, 4));
        filled(daily);
        // The server is down for a refresh, and back by the time its failure reaches the screen.
        Object rebuilt = AppApplication.getInstance().getNetworkObject();
        TestSupport.stopServer();
        refresh(daily);
        // Sleeps while the main looper has nothing queued, so the loop ends once the failed
        // request posts work; after 10 seconds the test fails.
        for (long end = System.currentTimeMillis() + 10000; shadowOf(Looper.getMainLooper()).isIdle(); Thread.sleep(20))
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
        // A short pause, then the server restarts, so get-config can answer the rebuild that
        // follows the failure.
        Thread.sleep(300);
        TestSupport.startServer();
        TestSupport.idleUntil(() -> AppApplication.getInstance().getNetworkObject() != rebuilt);
        // The rebuild also replaces the second endpoint.
        assertNotSame(second, AppApplication.getInstance().getApiEndpointInterface2());
    }

    // Server down: a mock test tap reports the failed download; the article list shows "no data",
    // and pull-to-refresh fills it once the server is back.
    @Test
    public void serverDownShowsDownloadErrorAndNoData() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        MockListActivity quiz = start(MockListActivity.class, grid(main, 3));
        RecyclerView tests = filled(quiz);
        TestSupport.stopServer();
        // With the server down, tapping a test cannot download its questions.
        row(tests, 0).performClick();
        TestSupport.idleUntil(() -> "Error in downloading".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed download no screen is started.
        assertNull(shadowOf(quiz).getNextStartedActivity());

        SubCatActivity notes = start(SubCatActivity.class, grid(main, 8));
        // Grid 8 finds no data while the server is down; the "no data" view shows and the progress
        // bar is hidden.
        TestSupport.idleUntil(() -> notes.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, notes.findViewById(R.id.player_progressbar).getVisibility());
        TestSupport.startServer();
        // A pull after the restart fills the list.
        refresh(notes);
        assertEquals(Arrays.asList("Study Notes: Indian Polity", "Study Notes: Modern Indian History"), titles(filled(notes)));
    }

    private static Intent categoryIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class);
        // Category 100 is the one the store queries in these tests use ("cat_id=100").
        intent.putExtra("cat_id", 100);
        return intent;
    }

    // After a moment on the list (it looks for empty ids two seconds after each load), scrolls to
    // the last row, which asks for more, and waits for what comes.
    private static void loadMore(RecyclerView list, View loading) {
        // Three seconds pass the list's two-second check for empty ids before scrolling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        int count = list.getAdapter().getItemCount();
        list.scrollToPosition(count - 1);
        // Waits until rows were added and the loading row is hidden again.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() > count && loading.getVisibility() == View.GONE);
    }

    // What the swipe layout calls on a pull.
    private static void refresh(androidx.fragment.app.FragmentActivity activity) {
        ((SwipeRefreshLayout.OnRefreshListener) activity.getSupportFragmentManager().getFragments().get(0)).onRefresh();
    }

    private static Fragment tab(CategoryActivity activity, int position) {
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>"; a page not
        // yet created gives null.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
    }

    private static View page(CategoryActivity activity, int position) {
        Fragment fragment = tab(activity, position);
        // Returns null for a page whose fragment does not exist yet, so callers can wait for it.
        return fragment == null ? null : fragment.getView();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // The screen is made visible before it returns, so its lists can lay out rows.
        T activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        TestSupport.idleUntil(() -> true);
        return activity;
    }

    private static Intent grid(MainActivity main, int position) {
        // The home grid's items live in MainActivity's itemsRecyclerView.
        return tap(main, main.findViewById(R.id.itemsRecyclerView), position);
    }

    // Clicks the row at the adapter position and returns the screen it starts.
    private static Intent tap(Activity activity, RecyclerView list, int position) {
        // Scrolling first ensures the row has a view holder before row() reads it.
        list.scrollToPosition(position);
        TestSupport.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        row(list, position).performClick();
        // Peek leaves the started intent in place; the get after it takes it, so the next tap
        // starts clean.
        TestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static View row(RecyclerView list, int position) {
        // The row must already be laid out; callers scroll or wait for the view holder first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static RecyclerView filled(Activity screen) {
        // Looks up the list in the activity's content view.
        return filled(screen.findViewById(android.R.id.content));
    }

    // The list of a screen or page, once it shows rows.
    private static RecyclerView filled(View screen) {
        RecyclerView list = screen.findViewById(R.id.itemsRecyclerView);
        // Waits until at least one titled row is laid out.
        TestSupport.idleUntil(() -> titles(list).size() > 0);
        return list;
    }

    // The titles of the rows on screen, ad rows left out.
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Only laid-out children are read, so rows scrolled out of view are not included.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.item_tv_title);
            // Ad rows have no title view and are skipped.
            if (title != null)
                titles.add(title.getText().toString());
        }
        return titles;
    }
}
