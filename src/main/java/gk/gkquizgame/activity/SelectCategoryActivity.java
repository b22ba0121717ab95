/*
 * Lists a category's sub-categories and starts a training test over the ones the user picks.
 * onCreate reads the extras, then DataFromDB loads the rows from the local database off the main
 * thread; the list exists only after its onPostExecute. A tap or the start action hands
 * sub-category ids to openTest. openTest builds the SQL filter, checks each id for enough stored
 * questions and either opens MCQActivity at once or chains Retrofit downloads through
 * downloadNext. catId and time are read once from the intent and passed on to MCQActivity.
 */
package gk.gkquizgame.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.PageAdsAppCompactActivity;

import gk.gkquizgame.AppApplication;
import gk.gkquizgame.R;
import gk.gkquizgame.adapter.SelectCatAdapter;
import gk.gkquizgame.bean.CategoryBean;
import gk.gkquizgame.bean.MockTestBean;
import gk.gkquizgame.util.AppConstant;
import gk.gkquizgame.util.AppData;
import gk.gkquizgame.util.DbHelper;
import gk.gkquizgame.util.SupportUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sub-categories of a category for a training test. In Individual mode a tap starts the test of
 * that sub-category; in Group mode ("data" true) taps tick sub-categories and the start action
 * runs one test over all ticked ones. Sub-categories with too few stored questions get the host's
 * latest questions first.
 */
public class SelectCategoryActivity extends PageAdsAppCompactActivity implements SelectCatAdapter.OnCustomClick {

    private RecyclerView mRecyclerView;
    private SelectCatAdapter mAdapter;
    /**
     * Null until DataFromDB has run, and stays null if nothing was found.
     */
    private ArrayList<CategoryBean> categoryBeen;
    /**
     * One flag per row of categoryBeen, at the same index. setUpList passes this same array to the
     * adapter.
     */
    private boolean[] catSel;
    private boolean isGroup;
    /**
     * position is the home grid position and is used only to pick the default row picture.
     */
    private int catId, position, time;
    private String title;
    private DbHelper dbHelper;
    /**
     * Shown only while missing questions are downloaded.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_category);
        initDataFromArg();
        setupToolbar();
        mRecyclerView = findViewById(R.id.itemsRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Downloading...");
        // Runs after initDataFromArg, because the task needs dbHelper, catId and position.
        new DataFromDB().execute();
    }

    private void initDataFromArg() {
        dbHelper = AppApplication.getInstance().getDBObject();
        // Missing extras fall back to 0 or false.
        catId = getIntent().getIntExtra("cat_id", 0);
        isGroup = getIntent().getBooleanExtra("data", false);
        position = getIntent().getIntExtra("position", 0);
        title = getIntent().getStringExtra("Title");
        // The test's time setting, handed on to MCQActivity unchanged.
        time = getIntent().getIntExtra("_Click_Article", 0);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void setUpList() {
        // Built fresh for each loaded list, so no ticks carry over.
        catSel = new boolean[categoryBeen.size()];
        mAdapter = new SelectCatAdapter(categoryBeen, this, catSel);
        // Must be set before the list first lays out, so the check boxes show.
        mAdapter.setMultiSelect(isGroup);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onCustomItemClick(int position) {
        if (isGroup) {
            // Ticking only marks the row. The test starts from the start action.
            catSel[position] = !catSel[position];
            mAdapter.notifyItemChanged(position);
        } else {
            // A one-id list makes openTest use the plain equality filter.
            ArrayList<Integer> ids = new ArrayList<>(1);
            ids.add(categoryBeen.get(position).getCategoryId());
            openTest(ids, categoryBeen.get(position).getCategoryName());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only Group mode gets the start action, which onOptionsItemSelected sends to
        // startGroupTest.
        if (isGroup)
            menu.add(Menu.NONE, R.id.action_start, Menu.NONE, R.string.select_start)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        if (id == R.id.action_start) {
            startGroupTest();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void startGroupTest() {
        ArrayList<Integer> ids = new ArrayList<>();
        // catSel is null before the list has loaded, so pressing start then gives the
        // empty-selection toast.
        for (int i = 0; catSel != null && i < catSel.length; i++) {
            if (catSel[i])
                ids.add(categoryBeen.get(i).getCategoryId());
        }
        if (ids.isEmpty())
            Toast.makeText(this, R.string.select_none, Toast.LENGTH_SHORT).show();
        else
            openTest(ids, title);
    }

    /**
     * For example ids 201 and 202 give "sub_cat_id IN (201,202)"; a single id gives
     * "sub_cat_id=201".
     */
    private void openTest(ArrayList<Integer> ids, String testTitle) {
        // The filter covers all ids, but the stock check below runs per id.
        String query = ids.size() == 1 ? DbHelper.COLUMN_SUB_CAT_ID + "=" + ids.get(0)
                : DbHelper.COLUMN_SUB_CAT_ID + " IN (" + TextUtils.join(",", ids) + ")";
        ArrayList<Integer> pending = new ArrayList<>();
        for (int id : ids) {
            // Each id is checked on its own filter, so one well-stocked sub-category can't hide
            // another that has too few questions.
            if (!dbHelper.hasEnoughQuestions(DbHelper.COLUMN_SUB_CAT_ID + "=" + id, getApplicationContext()))
                pending.add(id);
        }
        // Everything is already stored, so no network call is made.
        if (pending.isEmpty()) {
            openMCQ(query, testTitle);
        } else if (SupportUtil.isNotConnected(this)) {
            SupportUtil.showToastInternet(this);
        } else {
            // Any exception from showing the dialog is ignored, and the download still starts.
            try {
                progressDialog.show();
            } catch (Exception ignored) {
            }
            // pending belongs to this download chain only. downloadNext empties it as it goes.
            downloadNext(pending, query, testTitle);
        }
    }

    /**
     * Downloads the pending sub-categories one after another, then opens the test.
     */
    private void downloadNext(final ArrayList<Integer> pending, final String query, final String testTitle) {
        // End of the chain: every pending id has been fetched.
        if (pending.isEmpty()) {
            try {
                progressDialog.dismiss();
            } catch (Exception ignored) {
            }
            openMCQ(query, testTitle);
            return;
        }
        // The head is removed before the request. For pending [201, 202], 201 is fetched, its
        // reply calls again with [202], and the next reply calls with [], which opens the test.
        int subCatId = pending.remove(0);
        // The request is asynchronous. The chain moves one step per reply.
        AppApplication.getInstance().getNetworkObject().downloadLatestMockTestBycatId(subCatId).enqueue(new Callback<List<MockTestBean>>() {
            @Override
            public void onResponse(Call<List<MockTestBean>> call, Response<List<MockTestBean>> response) {
                // A null or empty body stores nothing, but the chain still goes on.
                if (response.body() != null && response.body().size() > 0) {
                    // Training questions belong to no mock test, so they are stored under test id 0.
                    dbHelper.insertMockTest(response.body(), 0, catId, getApplicationContext());
                }
                downloadNext(pending, query, testTitle);
            }

            @Override
            public void onFailure(Call<List<MockTestBean>> call, Throwable t) {
                // A failed request ends the chain: the remaining ids are not fetched and the test
                // is not opened.
                try {
                    progressDialog.dismiss();
                } catch (Exception ignored) {
                }
                Toast.makeText(SelectCategoryActivity.this, R.string.select_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void openMCQ(String query, String testTitle) {
        Intent intent = new Intent(this, MCQActivity.class);
        // The keys match the ones initDataFromArg reads, so catId and time pass through unchanged.
        intent.putExtra("cat_id", catId);
        intent.putExtra("Category", false);
        intent.putExtra("query", query);
        intent.putExtra("Title", testTitle);
        intent.putExtra("_Click_Article", time);
        startActivity(intent);
    }

    /**
     * Fills categoryBeen on a background thread. The view work waits for onPostExecute on the main
     * thread.
     */
    class DataFromDB extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // Rows without their own picture get the home picture of the grid position.
            int defaultImage = AppConstant.IMAGE_RES[position < AppConstant.IMAGE_RES.length ? position : 0];
            categoryBeen = dbHelper.fetchCategoryData(catId, AppData.getInstance().getImageRes().get(catId), defaultImage);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // With no rows, setUpList is never called and catSel stays null.
            if (categoryBeen != null && categoryBeen.size() > 0)
                setUpList();
            else
                Toast.makeText(SelectCategoryActivity.this, R.string.select_error, Toast.LENGTH_SHORT).show();
        }
    }
}
