package gk.gkquizgame.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.midanix.PageAdsAppCompactActivity;

import gk.gkquizgame.R;
import gk.gkquizgame.fragment.MockCategoryFragment;
import gk.gkquizgame.util.DbHelper;

/**
 * Mock tests of one category or sub-category, opened by AppApplication.openMockListActivity. It
 * hosts a single MockCategoryFragment, whose arguments are this screen's intent extras: "cat_id",
 * "data" (sub-category id), "type" (true for the second host), "image", "Title" and "query".
 */
public class MockListActivity extends PageAdsAppCompactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        Bundle bundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        setupToolbar(bundle.getString("Title"));
        if (savedInstanceState == null) {
            MockCategoryFragment fragment = new MockCategoryFragment();
            fragment.setArguments(getArguments(bundle));
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
        }
    }

    /**
     * Without a "query" extra the tests are filtered on the sub-category when it differs from the
     * category, e.g. "sub_cat_id=201" for History under category 2, else on the category.
     */
    private Bundle getArguments(Bundle bundle) {
        if (bundle.getString("query") == null) {
            int catId = bundle.getInt("cat_id", 0);
            int subCatId = bundle.getInt("data", 0);
            bundle.putString("query", (subCatId > 0 && subCatId != catId) ? DbHelper.COLUMN_SUB_CAT_ID + "=" + subCatId
                    : DbHelper.COLUMN_CAT_ID + "=" + catId);
        }
        return bundle;
    }

    private void setupToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
