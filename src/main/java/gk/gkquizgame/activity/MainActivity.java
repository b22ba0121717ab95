/*
 * Home screen: builds a three-column grid of categories from the home_cat_name string array and
 * AppConstant.IMAGE_RES. Each tapped position is routed through onCustomItemClick to a category,
 * level, sub-category or mock-list screen. A navigation drawer, opened from the toolbar icon,
 * offers share, more apps, rate and settings. initDataFromArgs reads launch intents in onCreate
 * and again in onNewIntent; their "type" extra can replay a grid click as if tapped, refresh the
 * API url, open a web page or open a store listing. The notification flag and article id are state
 * that initDataFromArgs sets and openNextPage consumes.
 */
package gk.gkquizgame.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import gk.gkquizgame.AppApplication;
import gk.gkquizgame.R;
import gk.gkquizgame.adapter.MainAdapter;
import gk.gkquizgame.bean.CategoryBean;
import gk.gkquizgame.util.AppConstant;
import gk.gkquizgame.util.DbHelper;
import gk.gkquizgame.util.SupportUtil;

import java.util.ArrayList;

public class MainActivity extends AdvanceHomeBaseActivity implements NavigationView.OnNavigationItemSelectedListener, MainAdapter.OnCustomClick {

    private DrawerLayout drawerLayout;

    private NavigationView navigationView;
    /**
     * Grid items in resource-array order; the list index equals the adapter position that
     * onCustomItemClick receives.
     */
    private ArrayList<CategoryBean> categoryBeen;
    /**
     * True only around a notification-driven click, so that openNextPage adds the "notification"
     * and "article" extras.
     */
    private boolean isFromNotification = false;
    private int notificationArticleId = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppApplication.getInstance().copyDataInMCQLib();
        setupToolbar();
        initViews();
        // initData must run before setupList, which hands categoryBeen to the adapter.
        // initDataFromArgs comes last because a replayed click reads categoryBeen.
        initData();
        setupList();
        initDataFromArgs(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initDataFromArgs(intent);
    }

    @Override
    protected void isNotificationDisplay(boolean notification) {

    }

    @Override
    protected void onVersionUpdate() {

    }

    private void initDataFromArgs(Intent intent) {
        // Without extras nothing happens.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String type = bundle.getString("type");
            int value;
            // A missing or empty type counts as 0, which matches none of the branches; any other
            // value must be a decimal integer, or parseInt throws.
            if (SupportUtil.isEmptyOrNull(type)) {
                value = 0;
            } else {
                value = Integer.parseInt(type);
            }
            // Type 2 replays a grid click. For example, Category "5" and data "31" open
            // SubCatActivity for cat 236 with notification true and article 31.
            if (value == 2) {
                String positionText = bundle.getString("Category");
                int position = 0;
                if (!SupportUtil.isEmptyOrNull(positionText)) {
                    position = Integer.parseInt(positionText);
                }

                String articleIdText = bundle.getString("data");
                int articleId = 0;
                if (!SupportUtil.isEmptyOrNull(articleIdText)) {
                    articleId = Integer.parseInt(articleIdText);
                }
                notificationArticleId = articleId;
                // The flag is set before the click so openNextPage adds the notification extras,
                // and cleared after it whichever screen the item opens.
                isFromNotification = true;
                onCustomItemClick(position);
                isFromNotification = false;
            } else if (value == 1) {
                // Type 1 asks the application to invalidate its API url; types 3 and 4 open a web
                // page or a store listing named by the extras.
                AppApplication.getInstance().invalidateApiUrl(null, true);
            } else if (value == 3) {
                SupportUtil.openLinkInWebView(this, intent.getStringExtra("web_url"), intent.getStringExtra("data"));
            } else if (value == 4) {
                SupportUtil.openAppInPlayStore(this, intent.getStringExtra("app_id"));
            }
        }
    }


    private void setupList() {
        RecyclerView recyclerView = findViewById(R.id.itemsRecyclerView);
        // Three columns, with position 9 spanning all three: with ten items, positions 0 to 8 fill
        // three rows and position 9 sits alone on the fourth.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 9) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        MainAdapter adapter = new MainAdapter(categoryBeen, this, R.layout.item_list_home);
        recyclerView.setAdapter(adapter);
    }

    private void initData() {
        String[] names = getResources().getStringArray(R.array.home_cat_name);
        // Each name takes the image at the same index, so IMAGE_RES must have at least as many
        // entries as there are names.
        categoryBeen = new ArrayList<>(names.length);
        for (int i = 0; i < names.length; i++) {
            CategoryBean categoryBean = new CategoryBean();
            categoryBean.setCategoryName(names[i]);
            categoryBean.setCategoryImage(AppConstant.IMAGE_RES[i]);
            categoryBeen.add(categoryBean);
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The navigation icon serves as the drawer toggle; its click arrives as android.R.id.home
        // in onOptionsItemSelected.
        toolbar.setNavigationIcon(R.drawable.drawer_q);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Home");
    }

    private void initViews() {
        navigationView = findViewById(R.id.nav_view);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView.setNavigationItemSelectedListener(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Opens the drawer instead of navigating up.
            drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        if (id == R.id.action_rate) {
            rateUs();
            return true;
        }
        if (id == R.id.action_share) {
            SupportUtil.share("", this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void rateUs() {
        // Builds a store link from this app's own package name.
        String link = "market://details?id=" + getPackageName();
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    private void moreApps() {
        String link = "https://play.google.com/store/apps/developer?id=Sample+Publisher";
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and leaves the screen only when the drawer is already
        // closed.
        if (isNavDrawerOpen()) {
            closeNavDrawer();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns true if the nav drawer is currently open.
     */
    protected boolean isNavDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    /**
     * Closes the nav drawer if it is currently open.
     */
    protected void closeNavDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The drawers are closed before the action runs, so they are not left open when the user
        // returns.
        item.setChecked(true);
        drawerLayout.closeDrawers();
        int id = item.getItemId();
        switch (id) {
            case R.id.nav_share:
                SupportUtil.share("", this);
                break;
            case R.id.nav_more_apps:
                moreApps();
                break;
            case R.id.nav_rate_us:
                rateUs();
                break;
            case R.id.nav_settings:
                Intent intent = new Intent(this, SettingActivity.class);
                startActivity(intent);
                break;
        }
        // Returning true shows the item as selected.
        return true;
    }


    @Override
    public void onCustomItemClick(int position) {
        // Positions outside 0 to 9 do nothing. Branches that read categoryBeen themselves check
        // the index; those going through openNextPage rely on it being within the list.
        switch (position) {
            case 0:
                openNextPage(MockCategoryListActivity.class, position, 2, false, true);
                break;
            case 1:
                if (categoryBeen != null && categoryBeen.size() > position) {
                    openLevelPage(2, categoryBeen.get(position).getCategoryImage());
                }
                break;
            case 2:
                openNextPage(MockCategoryListActivity.class, position, 2, true, true);
                break;
            case 3:
                // The mock-list cases pass a host name, two ids and a flag straight to the
                // application, together with the item's image and name.
                if (categoryBeen != null && categoryBeen.size() > position) {
                    AppApplication.getInstance().openMockListActivity(this, "gk_main_host", 219, 219, false, categoryBeen.get(position).getCategoryImage(), categoryBeen.get(position).getCategoryName());
                }
                break;
            case 4:
                if (categoryBeen != null && categoryBeen.size() > position) {
                    AppApplication.getInstance().openMockListActivity(this, "host_main_2", 16, 16, false, categoryBeen.get(position).getCategoryImage(), categoryBeen.get(position).getCategoryName());
                }
                break;
            case 5:
                openNextPage(SubCatActivity.class, position, 236, true, true);
                break;
            case 6:
                if (categoryBeen != null && categoryBeen.size() > position) {
                    AppApplication.getInstance().openMockListActivity(this, "gk_main_host", 2371, 0, true, categoryBeen.get(position).getCategoryImage(), categoryBeen.get(position).getCategoryName());
                }
                break;
            case 7:
                if (categoryBeen != null && categoryBeen.size() > position) {
                    openLevelPage(2371, categoryBeen.get(position).getCategoryImage());
                }
                break;
            case 8:
                openNextPage(SubCatActivity.class, position, 40, true, false);
                break;
            case 9:
                openNextPage(SubCatActivity.class, position, 54, true, false);
                break;
        }
    }

    /**
     * The level screen always gets host gk_main_host; only the cat id and image vary by grid item.
     */
    private void openLevelPage(int catId, int image) {
        Intent it = new Intent(this, LevelActivity.class);
        it.putExtra("cat_id", catId);
        it.putExtra("image", image);
        it.putExtra("host", "gk_main_host");
        startActivity(it);
    }

    /**
     * Builds the common extras for a grid item. Title and image come from categoryBeen at
     * position, so position must be a valid index.
     */
    private void openNextPage(Class activityClass, int position, int catId, boolean isPlayOrPdf, boolean date) {
        Intent intent = new Intent(this, activityClass);
        intent.putExtra("position", position);
        intent.putExtra("cat_id", catId);
        intent.putExtra("date", date);
        intent.putExtra("_Click_Article", isPlayOrPdf);
        intent.putExtra("Title", categoryBeen.get(position).getCategoryName());
        intent.putExtra("image", categoryBeen.get(position).getCategoryImage());
        // Cat ids 16 and 219 get a category query plus "Category" true; 236, 40 and 54 get the
        // query alone; others, such as 2 from positions 0 and 2, get neither.
        if (catId == 16 || catId == 219) {
            intent.putExtra("query", DbHelper.COLUMN_CAT_ID + "=" + catId);
            intent.putExtra("Category", true);
        }
        if (catId == 236 || catId == 40 || catId == 54) {
            intent.putExtra("query", DbHelper.COLUMN_CAT_ID + "=" + catId);
        }
        // For example, replaying position 8 with article 31 adds notification true and article 31
        // to the SubCatActivity intent for cat 40.
        if (isFromNotification) {
            intent.putExtra("notification", true);
            intent.putExtra("article", notificationArticleId);
        }
        startActivity(intent);
        // Also cleared here, so later taps from the grid carry no notification extras.
        isFromNotification = false;
    }
}
