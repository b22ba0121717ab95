/*
 * Loads one list of article pages off the UI thread and shows them in a ViewPager. The DataFromDB
 * task fills homeBeen through DbHelper.fetchDescData and stores the returned start index in
 * position, and setupPager runs only after that on the UI thread. From then on onPageSelected
 * keeps position current, and both the menu and toggleFav read the article at position through
 * getArticle. An empty result shows an error toast and closes the screen.
 */
package gk.gkquizgame.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.midanix.PageAdsAppCompactActivity;

import gk.gkquizgame.AppApplication;
import gk.gkquizgame.R;
import gk.gkquizgame.adapter.DetailPagerAdapter;
import gk.gkquizgame.bean.HomeBean;
import gk.gkquizgame.util.AppPreferences;
import gk.gkquizgame.util.DbHelper;

import java.util.ArrayList;

/**
 * Article pages of one list, opened at the tapped article. Every page that becomes current is
 * marked read, and the menu toggles the current article's favourite flag.
 */
public class DescActivity extends PageAdsAppCompactActivity implements ViewPager.OnPageChangeListener {

    /**
     * Only used for text pages; the web pages take their scale from the zoom settings.
     */
    private static final int TEXT_SIZE = 16;

    private ViewPager viewPager;
    private DetailPagerAdapter adapter;
    /**
     * Filled by DataFromDB in the background and then handed to the adapter, so it must not be
     * touched on the UI thread before onPostExecute.
     */
    private ArrayList<HomeBean> homeBeen = new ArrayList<>();
    private DbHelper dbHelper;
    /**
     * The extras below default to 0, false or null when absent; all are passed on to
     * fetchDescData, and catId also goes to every updateArticle call.
     */
    private int articleId;
    private int catId;
    private String query;
    private boolean isWebView;
    /**
     * Stays 0 until the load ends; with homeBeen still empty, getArticle returns null, so the fav
     * item stays hidden until then.
     */
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_desc);
        initDataFromArg();
        setupToolbar();
        viewPager = findViewById(R.id.vp_desc);
        // The pager gets no adapter here; setupPager runs from onPostExecute once the list is
        // known.
        new DataFromDB().execute();
    }

    private void initDataFromArg() {
        dbHelper = AppApplication.getInstance().getDBObject();
        articleId = getIntent().getIntExtra("data", 0);
        catId = getIntent().getIntExtra("cat_id", 0);
        isWebView = getIntent().getBooleanExtra("web_view", false);
        query = getIntent().getStringExtra("query");
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void setupPager() {
        adapter = new DetailPagerAdapter(this, homeBeen, TEXT_SIZE);
        adapter.setDayMode(AppPreferences.isDayMode(this));
        adapter.setWebView(isWebView);
        viewPager.setAdapter(adapter);
        // The listener is added only after this, so the jump to the start page triggers no
        // callback.
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(this);
        // The first page is already current, so no page change reports it.
        onPageSelected(position);
    }

    /**
     * Ad pages (model id 1) are no article.
     */
    private HomeBean getArticle(int pos) {
        // The bounds check covers both the empty list and a position outside the list.
        if (pos >= 0 && pos < homeBeen.size() && homeBeen.get(pos).getModelId() != 1)
            return homeBeen.get(pos);
        return null;
    }

    @Override
    public void onPageSelected(int i) {
        position = i;
        HomeBean bean = getArticle(i);
        if (bean != null) {
            getSupportActionBar().setTitle(bean.getTitle());
            // The in-memory flag stops a swipe back to the same article from writing to the
            // database again.
            if (!bean.isRead()) {
                dbHelper.updateArticle(bean.getId(), DbHelper.COLUMN_READ, DbHelper.INT_TRUE, catId, this);
                bean.setRead(true);
            }
        }
        // The fav item follows the current page.
        invalidateOptionsMenu();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.action_fav, Menu.NONE, R.string.desc_fav_add)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        HomeBean bean = getArticle(position);
        MenuItem item = menu.findItem(R.id.action_fav);
        // Hidden on ad pages and before the list has loaded.
        item.setVisible(bean != null);
        if (bean != null)
            item.setTitle(bean.isFav() ? R.string.desc_fav_remove : R.string.desc_fav_add);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        if (id == R.id.action_fav) {
            toggleFav();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void toggleFav() {
        HomeBean bean = getArticle(position);
        if (bean != null) {
            // The flag flips in memory first and the new value is written, e.g. false becomes true
            // and INT_TRUE is stored.
            bean.setFav(!bean.isFav());
            dbHelper.updateArticle(bean.getId(), DbHelper.COLUMN_FAV, bean.isFav() ? DbHelper.INT_TRUE : DbHelper.INT_FALSE, catId, this);
            Toast.makeText(this, bean.isFav() ? "Added to Fav" : "Removed from Fav", Toast.LENGTH_SHORT).show();
            // Rebuilds the menu so onPrepareOptionsMenu swaps the title between add and remove.
            invalidateOptionsMenu();
        }
    }

    /**
     * Writes homeBeen and position off the UI thread; the UI reads them only after onPostExecute.
     */
    class DataFromDB extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // The position counts the ad pages placed before the article.
            position = dbHelper.fetchDescData(homeBeen, query, articleId, catId, getApplicationContext());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A list with only ad pages still counts as loaded here.
            if (homeBeen.size() > 0) {
                setupPager();
            } else {
                Toast.makeText(DescActivity.this, "Error, Please try later", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
}
