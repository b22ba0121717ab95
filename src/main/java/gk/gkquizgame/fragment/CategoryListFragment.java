/*
 * Shows the sub-categories of one category in a two-column grid. They are read from the local
 * database on a background task. Views are set up and data loaded only when the arguments carry a
 * nonzero cat_id; otherwise the inflated layout stays empty. A tap opens SubCatActivity with the
 * parent category, the chosen sub-category and the display flags.
 */
package gk.gkquizgame.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import gk.gkquizgame.AppApplication;
import gk.gkquizgame.R;
import gk.gkquizgame.activity.SubCatActivity;
import gk.gkquizgame.adapter.CategoryListAdapter;
import gk.gkquizgame.bean.CategoryBean;
import gk.gkquizgame.util.AppData;
import gk.gkquizgame.util.DbHelper;

import java.util.ArrayList;

/**
 * Fragment to show category for selected tab
 */

public class CategoryListFragment extends Fragment implements CategoryListAdapter.OnCustomClick {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Activity activity;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private ArrayList<CategoryBean> categoryBeen;
    private View view, llNoData;
    private int catId = 0, image;
    private DbHelper dbHelper;
    private boolean isTypePdf, isWebView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.layout_article_list, container, false);
        activity = getActivity();
        initObjects();
        return view;
    }

    private void initObjects() {
        dbHelper = AppApplication.getInstance().getDBObject();
        Bundle bundle = getArguments();
        if (bundle != null) {
            catId = bundle.getInt("cat_id");
            image = bundle.getInt("image");
            isTypePdf = bundle.getBoolean("_Click_Article", false);
            isWebView = bundle.getBoolean("web_view", false);
            // With a zero category, initViews never runs, so the list fields stay null and nothing
            // is loaded.
            if (catId != 0) {
                initViews();
                new DataFromDB().execute();
            }
        }
    }

    private void initViews() {
        mRecyclerView = view.findViewById(R.id.itemsRecyclerView);
        mLayoutManager = new GridLayoutManager(activity, 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // Swipe refresh is turned off because this list is loaded once and has no refresh action.
        swipeRefreshLayout.setEnabled(false);
        llNoData = view.findViewById(R.id.ll_no_data);

    }

    private void setUpList() {
        llNoData.setVisibility(View.GONE);
        mAdapter = new CategoryListAdapter(categoryBeen, this, R.layout.item_grid);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * These extras use the same keys that CategoryFragment reads from its arguments, with "data"
     * holding the chosen sub-category id.
     */
    @Override
    public void onCustomItemClick(int position) {
        Intent intent = new Intent(activity, SubCatActivity.class);
        intent.putExtra("cat_id", catId);
        intent.putExtra("data", categoryBeen.get(position).getCategoryId());
        intent.putExtra("image", categoryBeen.get(position).getCategoryImage());
        intent.putExtra("_Click_Article", isTypePdf);
        intent.putExtra("web_view", isWebView);
        activity.startActivity(intent);
    }

    class DataFromDB extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // The database gets the category id, the image mapped to that category in AppData, and
            // the image passed in the arguments.
            categoryBeen = dbHelper.fetchCategoryData(catId, AppData.getInstance().getImageRes().get(catId), image);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The adapter is attached only when rows exist. An empty result leaves the no-data
            // view as inflated.
            if (categoryBeen != null && categoryBeen.size() > 0)
                setUpList();
        }
    }
}
