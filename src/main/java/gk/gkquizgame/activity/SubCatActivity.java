package gk.gkquizgame.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.midanix.PageAdsAppCompactActivity;

import gk.gkquizgame.R;
import gk.gkquizgame.fragment.CategoryFragment;
import gk.gkquizgame.util.AppData;
import gk.gkquizgame.util.DbHelper;

/**
 * Article list of one category or sub-category. It hosts a single CategoryFragment, whose
 * arguments are this screen's intent extras.
 */
public class SubCatActivity extends PageAdsAppCompactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        Bundle bundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        setupToolbar(bundle);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            CategoryFragment fragment = new CategoryFragment();
            fragment.setArguments(getArguments(bundle));
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
        }
    }

    private void setupToolbar(Bundle bundle) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // A sub-category opened from the Briefs grid comes without a title, so its name is used.
        String title = bundle.getString("Title");
        if (title == null && AppData.getInstance().getCategoryNames() != null)
            title = AppData.getInstance().getCategoryNames().get(bundle.getInt("data", 0));
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Without a "query" extra the list is filtered on the sub-category ("data") when one is given,
     * else on the category, e.g. "cat_id=236".
     */
    private Bundle getArguments(Bundle bundle) {
        if (bundle.getString("query") == null) {
            int subCatId = bundle.getInt("data", 0);
            bundle.putString("query", subCatId > 0 ? DbHelper.COLUMN_SUB_CAT_ID + "=" + subCatId
                    : DbHelper.COLUMN_CAT_ID + "=" + bundle.getInt("cat_id", 0));
        }
        return bundle;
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
