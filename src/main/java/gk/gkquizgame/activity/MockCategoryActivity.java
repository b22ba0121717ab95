/*
 * Shows one category as a collapsing-toolbar screen with swipeable tabs. The intent's position
 * (default 6) picks the title from home_cat_name and the image from AppConstant.IMAGE_RES. Its
 * cat_id goes, with that image and a category query, into one argument bundle shared by every tab
 * fragment. The tabs are Latest, Briefs and Result in that order; Briefs is left out when the cat
 * id is 16.
 */
package gk.gkquizgame.activity;

import android.os.Bundle;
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

import gk.gkquizgame.R;
import gk.gkquizgame.fragment.MockCategoryFragment;
import gk.gkquizgame.fragment.MockCategoryListFragment;
import gk.gkquizgame.fragment.ResultListFragment;
import gk.gkquizgame.util.AppConstant;
import gk.gkquizgame.util.DbHelper;
import gk.gkquizgame.util.SupportUtil;

import java.util.ArrayList;
import java.util.List;

public class MockCategoryActivity extends PageAdsAppCompactActivity {

    private String title;

    private int position;

    private int catID;

    private int image;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        // Must be a valid index into both home_cat_name and IMAGE_RES; a missing extra falls back
        // to 6.
        position = getIntent().getIntExtra("position", 6);
        catID = getIntent().getIntExtra("cat_id", 0);
        title = getResources().getStringArray(R.array.home_cat_name)[position];
        image = AppConstant.IMAGE_RES[position];
        // setupToolbar reads title, so the fields are set first. The pager gets its adapter before
        // the tabs are linked to it.
        setupToolbar();
        setupViewPager();
        setupCollapsingToolbar();
        SupportUtil.initAds((RelativeLayout) findViewById(R.id.ll_ad), this);
    }

    private void setupViewPager() {
        ViewPager viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        TabLayout tabs = findViewById(R.id.tabs);
        // Tab labels come from the adapter's getPageTitle.
        tabs.setupWithViewPager(viewPager);
    }

    private void setupCollapsingToolbar() {
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapse_toolbar);
        // The collapsing layout draws no title of its own, leaving the action bar title set in
        // setupToolbar.
        collapsingToolbarLayout.setTitleEnabled(false);
    }


    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        MockCategoryFragment mockCategoryFragment = new MockCategoryFragment();
        ResultListFragment resultListFragment = new ResultListFragment();
        // The same Bundle instance is given to every fragment, so all of them receive identical
        // cat_id, image and query.
        Bundle bundle = new Bundle();
        bundle.putInt("cat_id", catID);
        bundle.putInt("image", image);
        bundle.putString("query", DbHelper.COLUMN_CAT_ID + "=" + catID);
        mockCategoryFragment.setArguments(bundle);
        resultListFragment.setArguments(bundle);
        adapter.addFrag(mockCategoryFragment, "Latest");
        // For cat 16 the pager has two pages, Latest and Result; any other cat id gives three.
        if (catID != 16) {
            MockCategoryListFragment mockCategoryListFragment = new MockCategoryListFragment();
            mockCategoryListFragment.setArguments(bundle);
            adapter.addFrag(mockCategoryListFragment, "Briefs");
        }
        adapter.addFrag(resultListFragment, "Result");
        viewPager.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Up is passed to back, and the method then still returns the superclass result.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Parallel lists: index i holds the fragment and the tab title of page i, kept aligned by
         * addFrag.
         */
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

        /**
         * The order of calls sets the page order; all calls come before the adapter is attached to
         * the pager.
         */
        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
