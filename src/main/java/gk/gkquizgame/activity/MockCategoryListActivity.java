package gk.gkquizgame.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.midanix.PageAdsAppCompactActivity;

import gk.gkquizgame.R;
import gk.gkquizgame.fragment.MockCategoryListFragment;
import gk.gkquizgame.util.DbHelper;

/**
 * Sub-categories of one category. It hosts a single MockCategoryListFragment, whose arguments are
 * this screen's intent extras ("_Click_Article" true makes the rows open the level screen).
 */
public class MockCategoryListActivity extends PageAdsAppCompactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        Bundle bundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        setupToolbar(bundle.getString("Title"));
        if (savedInstanceState == null) {
            // The fragment lists the category_list rows that match the query, e.g. "cat_id=2".
            if (bundle.getString("query") == null)
                bundle.putString("query", DbHelper.COLUMN_CAT_ID + "=" + bundle.getInt("cat_id", 0));
            MockCategoryListFragment fragment = new MockCategoryListFragment();
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
        }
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
