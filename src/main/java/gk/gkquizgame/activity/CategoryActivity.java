/*
 * Shows one category as swipeable tabs: Latest, an optional Briefs list and Fav. Each tab is a
 * fragment that gets the category id, image and an SQL filter built from DbHelper column names.
 * Intent extras choose the category, title, image and whether Briefs appears, and an article extra
 * can open that article's detail screen at once. On creation the screen also asks the server for
 * the category's latest article ids, gated by a shared network queue, and stores the results in
 * the database on a background task.
 */
package gk.gkquizgame.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.midanix.PageAdsAppCompactActivity;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import gk.gkquizgame.AppApplication;
import gk.gkquizgame.R;
import gk.gkquizgame.bean.IdBean;
import gk.gkquizgame.fragment.CategoryFragment;
import gk.gkquizgame.fragment.CategoryListFragment;
import gk.gkquizgame.util.AppConstant;
import gk.gkquizgame.util.AppData;
import gk.gkquizgame.util.DbHelper;
import gk.gkquizgame.util.SupportUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryActivity extends PageAdsAppCompactActivity {

    private int position;
    private String title = "";
    private int image;
    private int catID;
    private boolean isCategory;
    private boolean isWebView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_category);

        initDataFromArg();
        setupToolbar();
        setupViewPager();
        setupCollapsingToolbar();
        fetchLatestIds(System.currentTimeMillis());
        SupportUtil.initAds((RelativeLayout) findViewById(R.id.ll_ad),this);
    }

    private void initDataFromArg() {
        // Position indexes both the home_cat_name array and IMAGE_RES, so it must fit both; it
        // defaults to 1.
        position = getIntent().getIntExtra("position", 1);
        catID = getIntent().getIntExtra("cat_id", 0);
        isCategory = getIntent().getBooleanExtra("data", true);
        isWebView = getIntent().getBooleanExtra("web_view", true);
        title = getResources().getStringArray(R.array.home_cat_name)[position];
        image = AppConstant.IMAGE_RES[position];
        boolean isArticle = getIntent().getBooleanExtra("Category", false);
        if (isArticle) {
            int articlePos = getIntent().getIntExtra("_Click_Article", 0);
            // Only article positions above 1 open DescActivity; 0 and 1 stay on the tabs. For 42
            // the query is COLUMN_ID + "=42".
            if (articlePos > 1) {
                Intent intent = new Intent(this, DescActivity.class);
                intent.putExtra("data", articlePos);
                intent.putExtra("query", DbHelper.COLUMN_ID + "=" + articlePos);
                intent.putExtra("cat_id", catID);
                intent.putExtra("Category", isArticle);
                intent.putExtra("web_view", isWebView);
                startActivity(intent);
            }
        }
    }

    private void setupCollapsingToolbar() {
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapse_toolbar);
        collapsingToolbarLayout.setTitleEnabled(false);
    }

    private void setupViewPager() {
        ViewPager viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        CategoryFragment latestFragment = new CategoryFragment();

        CategoryFragment favFragment = new CategoryFragment();
        Bundle latestBundle = new Bundle();
        latestBundle.putInt("cat_id", catID);
        latestBundle.putInt("image", image);
        latestBundle.putInt("position", position);
        latestBundle.putBoolean("web_view", isWebView);
        // With catID 0 no query is set and the fragments get no filter; with 5 the filter is
        // COLUMN_CAT_ID + "=5".
        if (catID != 0)
            latestBundle.putString("query", DbHelper.COLUMN_CAT_ID + "=" + catID);
        latestFragment.setArguments(latestBundle);
        adapter.addFrag(latestFragment, "Latest");

        if (isCategory) {
            CategoryListFragment briefsFragment = new CategoryListFragment();
            // Briefs reuses the Latest bundle, so both tabs get the same arguments and filter.
            briefsFragment.setArguments(latestBundle);
            adapter.addFrag(briefsFragment, "Briefs");
        }

        Bundle favBundle = new Bundle();
        favBundle.putInt("cat_id", catID);
        favBundle.putInt("image", image);
        favBundle.putBoolean("web_view", isWebView);
        if (catID != 0)
            favBundle.putString("query", DbHelper.COLUMN_FAV + "=" + DbHelper.INT_TRUE + " AND " + DbHelper.COLUMN_CAT_ID + "=" + catID);
        favFragment.setArguments(favBundle);
        adapter.addFrag(favFragment, "Fav");

        viewPager.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.share_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up button finishes the activity, and the item is still passed to
            // super.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fragments and titles are held in parallel lists that addFrag keeps aligned, so one position
     * indexes both; tab order is the order of the addFrag calls.
     */
    static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>(3);
        private final List<String> mFragmentTitleList = new ArrayList<>(3);

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * id is the cursor sent with the request; onCreate passes the current time in milliseconds.
     */
    private void fetchLatestIds(long id) {
        // Requests only when online and the shared queue holds false for this category; a missing
        // entry means no request. Setting the entry to true before enqueueing stops a second
        // request for the same category while it stays true.
        if (!SupportUtil.isNotConnected(this)) {
            if (AppData.getInstance() != null && AppData.getInstance().getNetworkQue() != null
                    && AppData.getInstance().getNetworkQue().get(catID) != null &&
                    !AppData.getInstance().getNetworkQue().get(catID)) {
                Call<List<IdBean>> call = AppApplication.getInstance().getNetworkObject().getLatestIdByCatId(catID, id);
                AppData.getInstance().getNetworkQue().put(catID, true);
                call.enqueue(new Callback<List<IdBean>>() {
                    @Override
                    public void onFailure(Call<List<IdBean>> call, Throwable t) {
                        // A failed call makes the application invalidate its API url; the queue
                        // entry stays true.
                        AppApplication.getInstance().invalidateApiUrl(null, true);
                    }

                    @Override
                    public void onResponse(Call<List<IdBean>> call, Response<List<IdBean>> response) {
                        // An empty or absent body is ignored. A non-empty list is written off the
                        // main thread, and fetchLatestIds is called again with the last bean's id,
                        // parsed as a long, as the cursor. isSecond is cleared first, so this
                        // happens only once.
                        if (response != null && response.body() != null && response.body().size() > 0) {
                            new DataInsert(response.body()).execute();
                            if (isRepeat && isSecond) {
                                isSecond = false;
                                fetchLatestIds(Long.parseLong(response.body().get(response.body().size() - 1).getId()));
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * An inner class, so the insert can use the activity's catID; it holds a reference to the
     * activity until the task finishes.
     */
    class DataInsert extends AsyncTask<Void, Void, Void> {
        private List<IdBean> idBeen;

        public DataInsert(List<IdBean> idBeen) {
            this.idBeen = idBeen;
        }

        @Override
        protected Void doInBackground(Void... params) {
            AppApplication.getInstance().getDBObject().insertArticleId(idBeen, catID,getApplicationContext());
            return null;
        }
    }

    /**
     * Both flags guard the repeat fetch in onResponse; isSecond limits it to one.
     */
    private boolean isRepeat = false;
    private boolean isSecond = true;
}
