/*
 * Lists the subcategories of one category and turns a tap into navigation. DataFromDB reads them
 * from the local database using the query argument and the image entry for catId. onCreateView
 * reads the arguments first, then initObjects sets up the views and starts the background read.
 * The adapter is created only once a non-empty list comes back. A tap opens LevelActivity when the
 * arguments asked for play, and otherwise asks the application to open the mock list for the
 * tapped subcategory.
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
import gk.gkquizgame.activity.LevelActivity;
import gk.gkquizgame.adapter.CategoryListAdapter;
import gk.gkquizgame.bean.CategoryBean;
import gk.gkquizgame.util.AppData;
import gk.gkquizgame.util.DbHelper;

import java.util.ArrayList;

public class MockCategoryListFragment extends Fragment implements CategoryListAdapter.OnCustomClick {

    private DbHelper dbHelper;
    private ArrayList<CategoryBean> categoryBeen;
    private CategoryListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView.LayoutManager mLayoutManager;

    private View view;
    private Activity activity;
    private int catId;
    private String query;
    /**
     * isPlay comes from the _Click_Article argument and decides where a tap leads.
     */
    private boolean isPlay, isServer;
    private int image;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        view = inflater.inflate(R.layout.layout_article_list, container, false);
        activity = getActivity();
        initDataFromArg();
        initObjects();
        return view;
    }

    private void initObjects() {
        dbHelper = AppApplication.getInstance().getDBObject();
        // The views must exist before the read starts, because onPostExecute attaches the adapter
        // to mRecyclerView.
        initViews();
        new DataFromDB().execute();
    }

    private void initDataFromArg() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            image = bundle.getInt("image");
            catId = bundle.getInt("cat_id");
            query = bundle.getString("query");
            isPlay = bundle.getBoolean("_Click_Article", false);
            isServer = (catId == 2371);
        }
    }

    private void initViews() {
        mRecyclerView = view.findViewById(R.id.itemsRecyclerView);
        mLayoutManager = new GridLayoutManager(activity, 1);

        mRecyclerView.setLayoutManager(mLayoutManager);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh is off and the no-data view is hidden, so an empty result leaves a blank
        // list with no message.
        swipeRefreshLayout.setEnabled(false);
        view.findViewById(R.id.ll_no_data).setVisibility(View.GONE);
    }

    private void setUpList() {
        mAdapter = new CategoryListAdapter(categoryBeen, this, R.layout.item_list_image_text);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onCustomItemClick(int position) {
        // Ignores taps whose position is out of range or that arrive before the list has loaded.
        if ((position >= 0) && (categoryBeen != null) && (categoryBeen.size() > position)) {
            if (isPlay) {
                Intent intent = new Intent(activity, LevelActivity.class);
                intent.putExtra("cat_id", catId);
                intent.putExtra("image", image);
                intent.putExtra(DbHelper.COLUMN_SUB_CAT_ID, categoryBeen.get(position).getCategoryId());
                intent.putExtra("host", "gk_main_host");
                startActivity(intent);
            } else {
                // The category name becomes the title, and the date-based flag is always false on
                // this path.
                openMockListActivity(activity, "gk_main_host", categoryBeen.get(position).getCategoryId(), false, image, categoryBeen.get(position).getCategoryName());
            }
        }
    }

    public void openMockListActivity(Activity mActivity, String host, int subCatId, boolean is_caq, int image, String title) {
        // Passes this fragment's catId as the parent and the tapped id as the subcategory.
        AppApplication.getInstance().openMockListActivity(mActivity, host, this.catId, subCatId, is_caq, image, title);
    }

    class DataFromDB extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // categoryBeen is replaced as a whole on the background thread and only read in
            // onPostExecute, after the read has finished.
            categoryBeen = dbHelper.MockFetchCategoryData(query, AppData.getInstance().getImageRes().get(catId), image, activity.getApplicationContext());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // An empty result creates no adapter, so the list stays blank.
            if (categoryBeen.size() > 0) {
                setUpList();
            }
        }
    }

}
