/*
 * Walks the quiz flows under Robolectric, building each screen from the intent the previous one
 * recorded, clicking list rows, and reading toasts, dialogs, WebView background colours and intent
 * extras through shadows. Much of the app's work arrives later on the main looper, from database
 * loads and server answers, so helpers wait with TestSupport.idleUntil instead of asserting at
 * once. Timed tests move the paused looper clock forward with idleFor rather than waiting in real
 * time. TestSupport.tearDown deletes the database and clears singletons, so level progress and
 * stored results start empty in every test.
 */
package gk.gkquizgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.landelio.util.MCQPreferences;

import gk.gkquizgame.activity.*;
import gk.gkquizgame.util.DbHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Taking a test: levels, the test screen, its result, the results tab, training and challenge.
 */
@RunWith(RobolectricTestRunner.class)
public class TestTakingTest {

    /**
     * Application context used to build every intent and to read stored play levels.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.tearDown();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start and resume; visible() attaches the window so RecyclerViews
        // lay out their rows.
        T activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        TestSupport.idleUntil(() -> true);
        return activity;
    }

    /** Starts the screen that the given one opens next, which must be of the given type. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Some screens start the next one only after asynchronous work, so this waits with peek,
        // which leaves the intent queued, before get takes it.
        TestSupport.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    private static View row(Activity screen, int position) {
        return row((RecyclerView) screen.findViewById(R.id.itemsRecyclerView), position);
    }

    private static View row(RecyclerView list, int position) {
        // Rows that have not been laid out have no view holder, so the list is scrolled there and
        // the looper idled until the holder for that position is bound.
        list.scrollToPosition(position);
        TestSupport.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String toast() {
        // Idling first lets a toast posted to the main looper be shown before the most recent
        // toast text is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static ViewPager pages(MCQActivity test) {
        ViewPager pager = test.findViewById(R.id.vp_detail);
        // The pager gets its adapter only once the questions have loaded.
        TestSupport.idleUntil(() -> pager.getAdapter() != null);
        return pager;
    }

    private static WebView option(MCQActivity test, int page, int id) {
        // Each page is found by a tag equal to its index, so only pages the pager has already
        // created can be reached.
        return pages(test).findViewWithTag(page).findViewById(id);
    }

    private static void tap(MCQActivity test, int page, int id) {
        // A single ACTION_UP at (1,1), with no preceding down event, is what the option views are
        // given to register a tap.
        option(test, page, id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static int colour(MCQActivity test, int page, int id) {
        // The WebView shadow keeps the last background colour set, which the tests compare with
        // Color.RED and Color.GREEN.
        return shadowOf(option(test, page, id)).getBackgroundColor();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static ResultActivity submit(MCQActivity test) {
        // Waiting for the pager first means the questions are loaded before the submit item is
        // clicked and its confirmation dialog accepted.
        pages(test);
        shadowOf(test).clickMenuItem(R.id.action_submit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return next(test, ResultActivity.class);
    }

    /** History Test 1 (mock test 311) from History's test list: answers B, A, ... */
    private MCQActivity openHistoryTest() {
        // Category 2 with sub-category 201 lists History's tests.
        MockListActivity tests = start(MockListActivity.class, new Intent(app, MockListActivity.class)
                .putExtra("cat_id", 2).putExtra("data", 201).putExtra("Title", "History"));
        RecyclerView rows = tests.findViewById(R.id.itemsRecyclerView);
        // Row 1 is the one clicked, so at least two rows must be loaded.
        TestSupport.idleUntil(() -> rows.getAdapter().getItemCount() > 1);
        row(rows, 1).performClick();
        return next(tests, MCQActivity.class);
    }

    @Test
    public void levelsOpenInTurnAndAFinishedLevelOpensTheNext() {
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        row(main, 1).performClick();
        ActivityController<LevelActivity> screen = Robolectric.buildActivity(LevelActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().visible();
        LevelActivity levels = screen.get();
        // Category 2 offers 16 levels.
        assertEquals(16, ((RecyclerView) levels.findViewById(R.id.itemsRecyclerView)).getAdapter().getItemCount());
        row(levels, 1).performClick();
        // Level 2 stays locked until level 1 has been submitted, and no screen is started.
        assertEquals("Please clear the Previous Level.", toast());
        assertNull(shadowOf(levels).getNextStartedActivity());

        row(levels, 0).performClick();
        MCQActivity test = next(levels, MCQActivity.class);
        assertEquals("cat_id=2", test.getIntent().getStringExtra("query"));
        assertEquals(20, pages(test).getAdapter().getCount());
        // Submitting level 1 with no answers scores 0/20 but still counts it as finished, as the
        // checks below show.
        assertEquals("Score : 0/20", text(submit(test), R.id.tv_score));

        // Pausing and resuming makes the level list show the new progress on the level-2 row.
        screen.pause().resume();
        ImageView second = row(levels, 1).findViewById(R.id.item_cat_iv);
        assertEquals(R.drawable.correct, shadowOf(second.getDrawable()).getCreatedFromResId());
        row(levels, 1).performClick();
        assertEquals("Level 2", next(levels, MCQActivity.class).getIntent().getStringExtra("Title"));
    }

    @Test
    public void subCategoryLevelsAndLevelsThatCannotOpen() {
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        row(main, 2).performClick();
        MockCategoryListActivity subCats = next(main, MockCategoryListActivity.class);
        row(subCats, 0).performClick();
        LevelActivity history = next(subCats, LevelActivity.class);
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network the level refuses to open; the saved info restores the connection
        // afterwards.
        shadowOf(network).setActiveNetworkInfo(null);
        row(history, 0).performClick();
        assertEquals("No Internet Connection", toast());
        assertNull(shadowOf(history).getNextStartedActivity());

        shadowOf(network).setActiveNetworkInfo(online);
        row(history, 0).performClick();
        MCQActivity test = next(history, MCQActivity.class);
        assertEquals("sub_cat_id=201", test.getIntent().getStringExtra("query"));
        submit(test);
        // Progress is stored per id: sub-category 201 moves on to level 2 while category 2 stays
        // at level 1.
        assertEquals(2, MCQPreferences.getPlayLevel(app, 201));
        assertEquals(1, MCQPreferences.getPlayLevel(app, 2));

        // Sports has only ten questions on the server.
        LevelActivity sports = start(LevelActivity.class, new Intent(app, LevelActivity.class).putExtra("cat_id", 2371)
                .putExtra(DbHelper.COLUMN_SUB_CAT_ID, 2372).putExtra("host", "gk_main_host"));
        // Each level here holds 20 questions, so a sub-category with only ten cannot fill one.
        row(sports, 0).performClick();
        // The toast appears only after the server answers, so the test waits for its text.
        TestSupport.idleUntil(() -> "Not enough questions, please try later.".equals(toast()));
        assertNull(shadowOf(sports).getNextStartedActivity());
    }

    @Test
    public void answeringMovingExplainingAndSubmittingATest() {
        MCQActivity test = openHistoryTest();
        View explanation = test.findViewById(R.id.ll_explanation);
        assertEquals(View.GONE, explanation.getVisibility());
        // Option one is wrong on question 1: it turns red, the right option two turns green, and
        // the strip marks question 1 with circle_red.
        tap(test, 0, R.id.wv_ans_one);
        assertEquals(Color.RED, colour(test, 0, R.id.wv_ans_one));
        assertEquals(Color.GREEN, colour(test, 0, R.id.wv_ans_two));
        RecyclerView strip = test.findViewById(R.id.rv_list);
        View first = row(strip, 0).findViewById(R.id.tv_adp_mcq_count);
        assertEquals(R.drawable.circle_red, shadowOf(first.getBackground()).getCreatedFromResId());
        // Once answered, a question rejects another tap and keeps its colours.
        tap(test, 0, R.id.wv_ans_two);
        assertEquals("You cannot change your answer.", toast());
        assertEquals(Color.RED, colour(test, 0, R.id.wv_ans_one));

        // The explanation opens in a dialog, which is closed through its dlg_tv_close view.
        explanation.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_tv_close).performClick();
        // On the first page, going back only shows a toast.
        test.findViewById(R.id.ll_prev).performClick();
        assertEquals("There is no previous Questions.", toast());
        test.findViewById(R.id.ll_next).performClick();
        assertEquals(1, pages(test).getCurrentItem());
        // v_position marks the current question in the strip.
        assertEquals(View.VISIBLE, row(strip, 1).findViewById(R.id.v_position).getVisibility());
        tap(test, 1, R.id.wv_ans_one);
        // Option one is right on question 2, so the final score counts one right answer out of
        // ten.
        assertEquals(Color.GREEN, colour(test, 1, R.id.wv_ans_one));
        test.findViewById(R.id.ll_prev).performClick();
        assertEquals(0, pages(test).getCurrentItem());

        test.findViewById(R.id.ll_rough).performClick();
        RoughEditorActivity rough = next(test, RoughEditorActivity.class);
        assertEquals("Rough Work", rough.getSupportActionBar().getTitle().toString());
        // The rough work editor handles its clear item; the test screen below it can still be
        // submitted afterwards.
        assertTrue(shadowOf(rough).clickMenuItem(R.id.action_clear));
        assertEquals("Score : 1/10", text(submit(test), R.id.tv_score));
    }

    @Test
    public void resultIsStoredSyncedAndOpensTheSolution() {
        MCQActivity test = openHistoryTest();
        tap(test, 0, R.id.wv_ans_one);
        ResultActivity result = submit(test);
        assertEquals("Score : 0/10", text(result, R.id.tv_score));
        assertEquals("Wrong : 1", text(result, R.id.tv_wrong));
        assertEquals("Skipped : 9", text(result, R.id.tv_skipped));
        // The time text is filled in asynchronously, so the test waits for it in two-digit minutes
        // and seconds.
        TestSupport.idleUntil(() -> text(result, R.id.tv_time).matches("Time : \\d\\d min, \\d\\d sec"));
        TestSupport.idleUntil(() -> {
            // is_sync for test 311 becomes 1 only after the result has been sent, so the stored
            // row is polled until then.
            try (Cursor c = DbHelper.openDataBase().rawQuery("SELECT is_sync FROM mcq_test_list WHERE id=?", new String[]{"311"})) {
                return c.moveToFirst() && c.getInt(0) == 1;
            }
        });

        result.findViewById(R.id.bt_solution).performClick();
        // The solution view reopens the test with the stored answer in red and the right one in
        // green.
        MCQActivity solution = next(result, MCQActivity.class);
        assertEquals(Color.RED, colour(solution, 0, R.id.wv_ans_one));
        assertEquals(Color.GREEN, colour(solution, 0, R.id.wv_ans_two));
        assertEquals(Color.GREEN, colour(solution, 1, R.id.wv_ans_one));
        // The question HTML is taken from the last loadDataWithBaseURL call on wv_que.
        String question = shadowOf(option(solution, 0, R.id.wv_que)).getLastLoadDataWithBaseURL().data;
        assertTrue(question, question.contains("Who founded the Maurya Empire?"));
    }

    @Test
    public void resultsTabReopensAResultAndRetakesItsTest() {
        ResultActivity done = submit(openHistoryTest());
        // A visible time shows the result has been stored, so the results tab below can list it.
        TestSupport.idleUntil(() -> done.findViewById(R.id.tv_time).getVisibility() == View.VISIBLE);

        ActivityController<MockCategoryActivity> tabs = Robolectric.buildActivity(MockCategoryActivity.class,
                new Intent(app, MockCategoryActivity.class).putExtra("cat_id", 2).putExtra("position", 0)).setup().visible();
        MockCategoryActivity screen = tabs.get();
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(2);
        // The tab fragment and its rows are created lazily, so the test waits for both.
        TestSupport.idleUntil(() -> results(screen) != null && results(screen).getAdapter().getItemCount() > 0);
        View first = row(results(screen), 0);
        assertEquals("History Test 1", ((TextView) first.findViewById(R.id.item_tv_title)).getText().toString());
        first.performClick();
        // Opening a stored result shows the same time as the result screen that was just closed.
        assertEquals(text(done, R.id.tv_time), text(next(screen, ResultActivity.class), R.id.tv_time));
        first.findViewById(R.id.bt_retake).performClick();
        MCQActivity again = next(screen, MCQActivity.class);
        // A retake filters by both category and test id, giving the ten questions of test 311.
        assertEquals("cat_id=2 AND mock_test_id=311", again.getIntent().getStringExtra("query"));
        assertEquals(10, pages(again).getAdapter().getCount());

        // A reload changes the adapter's rows only once its result is back on the main thread.
        AppApplication.getInstance().getDBObject().insertResult(app, "History Test 2", 2, System.currentTimeMillis(), 312);
        // Row count before the reload, for comparison once the reload's result has been delivered.
        int shown = results(screen).getAdapter().getItemCount();
        // runHeldTasks runs the background part of the tasks started by resume on this thread,
        // while their main-thread results wait, so the count has not yet changed.
        TestSupport.runHeldTasks(() -> tabs.pause().resume());
        assertEquals(shown, results(screen).getAdapter().getItemCount());
        TestSupport.idleUntil(() -> results(screen).getAdapter().getItemCount() > shown);
    }

    private static RecyclerView results(MockCategoryActivity screen) {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>"; null
        // is returned until the tab and its view exist.
        Fragment tab = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":2");
        return tab == null || tab.getView() == null ? null : tab.getView().findViewById(R.id.itemsRecyclerView);
    }

    @Test
    public void trainingOpensSubCategoryGroupAndWholeCategoryTests() {
        MCQIntermediateActivity training = start(MCQIntermediateActivity.class,
                new Intent(app, MCQIntermediateActivity.class).putExtra("cat_id", 2));
        // ll_one picks a single sub-category and starts its test directly.
        training.findViewById(R.id.ll_one).performClick();
        SelectCategoryActivity single = next(training, SelectCategoryActivity.class);
        row(single, 0).performClick();
        assertEquals("sub_cat_id=201", next(single, MCQActivity.class).getIntent().getStringExtra("query"));

        training.findViewById(R.id.ll_two).performClick();
        SelectCategoryActivity group = next(training, SelectCategoryActivity.class);
        shadowOf(group).clickMenuItem(R.id.action_start);
        // Starting a group with nothing checked only shows a toast.
        assertEquals("Please select a category.", toast());
        row(group, 0).performClick();
        row(group, 1).performClick();
        assertTrue(((CheckBox) row(group, 1).findViewById(R.id.item_cat_cb)).isChecked());
        shadowOf(group).clickMenuItem(R.id.action_start);
        MCQActivity test = next(group, MCQActivity.class);
        // Two checked sub-categories give an IN filter listing their ids, and the test still holds
        // 20 questions.
        assertEquals("sub_cat_id IN (201,202)", test.getIntent().getStringExtra("query"));
        assertEquals(20, pages(test).getAdapter().getCount());

        training.findViewById(R.id.ll_three).performClick();
        // ll_three tests the whole category.
        assertEquals("cat_id=2", next(training, MCQActivity.class).getIntent().getStringExtra("query"));
    }

    // A timed test's clock waits while rough work covers it and goes on on return; a timed test
    // that was left ends with its screen, whatever test opens next.
    @Test
    public void timedTestClockGoesOnAfterRoughWorkAndEndsWithALeftScreen() {
        MCQIntermediateActivity challenge = start(MCQIntermediateActivity.class,
                new Intent(app, MCQIntermediateActivity.class).putExtra("cat_id", 2).putExtra("data", false));
        ActivityController<MCQActivity> covered = advancedTest(challenge);
        covered.get().findViewById(R.id.ll_rough).performClick();
        next(covered.get(), RoughEditorActivity.class);
        covered.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        covered.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A prefix match checks the remaining minutes without relying on the exact second.
        assertTrue(text(covered.get(), R.id.tv_time).startsWith("Time Remaining : 08:5"));
        // After nine more minutes the time is up and the test has started ResultActivity by
        // itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        assertEquals(ResultActivity.class.getName(), shadowOf(challenge).getNextStartedActivity().getComponent().getClassName());

        // This timed test is destroyed while its clock is still running.
        advancedTest(challenge).pause().stop().destroy();
        MCQActivity next = openHistoryTest();
        // Eleven minutes exceed the ten-minute limit, yet the untimed test opened afterwards
        // starts nothing, so the destroyed screen's timer did not fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        assertNull(shadowOf(next).getNextStartedActivity());
    }

    private static ActivityController<MCQActivity> advancedTest(MCQIntermediateActivity challenge) {
        // ll_three is the ten-minute challenge, as the minutes table below shows.
        challenge.findViewById(R.id.ll_three).performClick();
        TestSupport.idleUntil(() -> shadowOf(challenge).peekNextStartedActivity() != null);
        // A controller is returned so the caller can drive the test's lifecycle itself.
        ActivityController<MCQActivity> test = Robolectric.buildActivity(MCQActivity.class,
                shadowOf(challenge).getNextStartedActivity()).setup().visible();
        pages(test.get());
        return test;
    }

    @Test
    public void challengeTestsAreTimedAndSubmitThemselves() {
        MCQIntermediateActivity challenge = start(MCQIntermediateActivity.class,
                new Intent(app, MCQIntermediateActivity.class).putExtra("cat_id", 2).putExtra("data", false));
        int[] levels = {R.id.ll_one, R.id.ll_two, R.id.ll_three};
        // Time limits for the three challenge levels, in the same order as the views in levels.
        int[] minutes = {20, 15, 10};
        for (int i = 0; i < 3; i++) {
            challenge.findViewById(levels[i]).performClick();
            MCQActivity test = next(challenge, MCQActivity.class);
            assertEquals(20, pages(test).getAdapter().getCount());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // One second after opening, level one reads "19:58", level two "14:58" and level three
            // "09:58".
            assertEquals(String.format("Time Remaining : %02d:58", minutes[i] - 1), text(test, R.id.tv_time));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes[i] - 1));
            // One minute before the limit the test has not finished.
            assertNull(shadowOf(test).getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            // Once the last minute passes, the test submits itself and opens ResultActivity.
            assertEquals(ResultActivity.class.getName(), shadowOf(test).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
