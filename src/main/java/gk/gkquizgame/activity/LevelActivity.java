/*
 * Shows a two-column grid of levels for one category or sub-category and opens a level only when
 * its position is below the stored play level. onCreate reads the intent extras, builds the filter
 * clause and list, then sets up the toolbar and header image. The adapter's level bound comes from
 * MCQPreferences, keyed by the sub-category when one was passed and by the category otherwise, and
 * onResume reads it again so a raised level unlocks more cells. A permitted click goes to the
 * application's MCQ test handler, whose callback says whether the next screen may open.
 */
package gk.gkquizgame.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.PageAdsAppCompactActivity;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.landelio.listeners.MCQTest;
import com.landelio.util.MCQPreferences;

import gk.gkquizgame.AppApplication;
import gk.gkquizgame.R;
import gk.gkquizgame.adapter.LevelAdapter;
import gk.gkquizgame.util.DbHelper;
import gk.gkquizgame.util.SupportUtil;

public class LevelActivity extends PageAdsAppCompactActivity implements LevelAdapter.OnCustomClick {
    private Activity activity;
    private String host;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private LevelAdapter mAdapter;
    private int image;
    private int catId;
    private String query = "";
    private CollapsingToolbarLayout collapsingToolbarLayout = null;
    private int subCatId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parallex);
        activity = this;
        // Must run before toolbarTextAppearance, which shows the image read here. setUpToolbar must
        // also come first because it assigns collapsingToolbarLayout.
        initObjects();
        setUpToolbar();
        toolbarTextAppearance();
        SupportUtil.initAds((RelativeLayout) findViewById(R.id.ll_ad), this);
    }

    private void setUpToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle("Play");
    }

    private void toolbarTextAppearance() {
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.collapsedappbar);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.expandedappbar);
        ImageView iv = findViewById(R.id.iv_header);
        iv.setImageResource(image);
    }

    private void initObjects() {
        catId = getIntent().getIntExtra("cat_id", 2);
        image = getIntent().getIntExtra("image", 0);
        subCatId = getIntent().getIntExtra(DbHelper.COLUMN_SUB_CAT_ID, 0);
        host = getIntent().getStringExtra("host");
        // Example: subCatId 5 gives the sub-category column name followed by "=5"; subCatId 0
        // falls back to the category column with catId. The string goes unchanged to the test
        // handler and to the next screen.
        query = (subCatId > 0 ? DbHelper.COLUMN_SUB_CAT_ID + "=" + subCatId : DbHelper.COLUMN_CAT_ID + "=" + catId);
        // initViews must run before setUpList, because setUpList attaches the adapter to the
        // RecyclerView that initViews finds.
        initViews();
        setUpList();
    }

    private void initViews() {
        mRecyclerView = findViewById(R.id.itemsRecyclerView);
        mLayoutManager = new GridLayoutManager(activity, 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    private void setUpList() {
        mAdapter = new LevelAdapter(this);
        mAdapter.setLevel(MCQPreferences.getPlayLevel(activity, getCatId()));
        mRecyclerView.setAdapter(mAdapter);
    }

    private int getCatId() {
        // The key under which the play level is stored and read: the sub-category id when it is
        // non-zero, else the category id.
        return subCatId == 0 ? catId : subCatId;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume so that a level cleared on a later screen unlocks its cell
        // when the user comes back; notifyDataSetChanged redraws the cells against the new bound.
        mAdapter.setLevel(MCQPreferences.getPlayLevel(activity, getCatId()));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCustomItemClick(final int pos) {
        // Example: with a stored level of 3, positions 0, 1 and 2 open, and position 3 shows the
        // toast.
        if (pos < mAdapter.getLevel())
            openLevelMCQ(pos);
        else {
            SupportUtil.showToastCentre(this, "Please clear the Previous Level.");
        }
    }

    private void openLevelMCQ(final int pos) {
        // host is read from the intent with no default, so callers must pass the "host" extra for
        // this call to work.
        boolean isMainHost = host.equalsIgnoreCase("gk_main_host");
        // The handler is given catId rather than getCatId(). The query handed back to the callback
        // is not used; the field query goes on to the next screen instead.
        AppApplication.getInstance().getMcqTestHandler().handleNormalMcqQue20(host, isMainHost, catId, query, new MCQTest.DownloadWithQuery() {
            @Override
            public void openMCQ(boolean canOpen, String query) {
                if (canOpen)
                    openMCQActivity(pos);
            }
        });
    }

    private void openMCQActivity(final int pos) {
        // Positions are zero-based, so position 0 is titled "Level 1".
        // The category passed on is the key the play level is stored under, so the result raises
        // the level this screen reads.
        AppApplication.getInstance().openMockListLevelActivity(activity, host, getCatId(), subCatId, subCatId > 0, image, "Level " + (pos + 1), MCQPreferences.getPlayLevel(activity, getCatId()), query);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The toolbar's up arrow acts like the back button.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
