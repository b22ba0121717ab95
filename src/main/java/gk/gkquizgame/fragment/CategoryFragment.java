/*
 * Shows the articles of one category, or of a favourites query. Rows are read from the local
 * database in DataFromDB, and the server is asked for newer articles on the first load or on a
 * pull to refresh. Paging goes through fetchIds: it reads ids that have no content, fetches those
 * articles, and once none remain pages older articles by the last listed id. Every server answer
 * is written to the database by DataInsert, which then reloads the list. The isNetWorkCall flag
 * lets only one request run at a time.
 */
package gk.gkquizgame.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import gk.gkquizgame.AppApplication;
import gk.gkquizgame.R;
import gk.gkquizgame.activity.BrowserActivity;
import gk.gkquizgame.activity.DescActivity;
import gk.gkquizgame.adapter.HomeAdapter;
import gk.gkquizgame.bean.HomeBean;
import gk.gkquizgame.bean.ListBean;
import gk.gkquizgame.bean.ServerBean;
import gk.gkquizgame.network.ApiEndpointInterface;
import gk.gkquizgame.util.DbHelper;
import gk.gkquizgame.util.SupportUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment to show Category specific article
 */

public class CategoryFragment extends Fragment implements HomeAdapter.OnLoadMore, HomeAdapter.OnClick,
        HomeAdapter.OnNextLoad, SwipeRefreshLayout.OnRefreshListener, SupportUtil.OnCustomResponse {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Activity activity;
    private HomeAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private ArrayList<ListBean> homeBeen = new ArrayList<>();
    private View view, llNoData, viewLoadMore;
    /**
     * canLoadMore stops paging once the older-article requests come back empty. isFirstHit is true
     * until the first server answer or failure, so the no-data text waits for the network on the
     * first load.
     */
    private boolean canLoadMore = true, isNotFavTab = true, isFirstHit = true, isWebView;
    private DbHelper dbHelper;
    private ApiEndpointInterface apiEndpointInterface;
    private String[] ids;
    /**
     * isMoreIds stays true while the database still reports ids without content. Once it turns
     * false, paging switches to fetching older articles by id.
     */
    private boolean isMoreIds = true, isDate;
    private int catId = 0, subCatID, image;
    private String query = "";
    private final Handler handler = new Handler();
    private boolean isNetWorkCall = false;
    private boolean isTypePdf;
    String TAG = "jdoe";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.layout_article_list, container, false);
        activity = getActivity();
        initObjects();
        initDataFromArg();
        initViews();
        setupList();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        new DataFromDB().execute();
    }

    private void initObjects() {
        dbHelper = AppApplication.getInstance().getDBObject();
        apiEndpointInterface = AppApplication.getInstance().getNetworkObject();
    }

    private void initDataFromArg() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            catId = arguments.getInt("cat_id");
            subCatID = arguments.getInt("data", 0);
            isWebView = arguments.getBoolean("web_view", false);
            // The list shows dates unless the caller passes "date" as false.
            isDate = arguments.getBoolean("date", true);
            isTypePdf = arguments.getBoolean("_Click_Article", false);
            image = arguments.getInt("image");
            if (arguments.getBoolean("notification", false))
                isFirstHit = false;
            // The query is read only for a nonzero category. A missing query becomes an empty
            // string, and a query naming the favourites column marks this as the favourites tab.
            if (catId != 0)
                query = arguments.getString("query");
            if (query == null) {
                query = "";
            }
            isNotFavTab = !query.contains(DbHelper.COLUMN_FAV);
        }
    }

    private void initViews() {
        mRecyclerView = view.findViewById(R.id.itemsRecyclerView);
        mLayoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        llNoData = view.findViewById(R.id.ll_no_data);
        viewLoadMore = view.findViewById(R.id.ll_load_more);
    }

    private void setupList() {
        // The favourites tab gets no load-more or next-load listeners, so it never pages from the
        // server.
        mAdapter = new HomeAdapter(homeBeen, this, isNotFavTab ? this : null, isNotFavTab ? this : null,
                activity);
        mAdapter.setImageRes(image);
        mAdapter.setDate(isDate);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onCustomItemClick(int position) {
        if (!isTypePdf) {
            Intent intent = new Intent(activity, DescActivity.class);
            intent.putExtra("data", homeBeen.get(position).getId());
            intent.putExtra("query", query);
            intent.putExtra("cat_id", catId);
            intent.putExtra("web_view", isWebView);
            activity.startActivity(intent);
        } else {
            String pdfUrl = dbHelper.getUrlForPDF(homeBeen.get(position).getId(), activity);
            if (!SupportUtil.isEmptyOrNull(pdfUrl)) {
                Intent intent = new Intent(activity, BrowserActivity.class);
                intent.putExtra("data", pdfUrl);
                intent.putExtra("Category", true);
                intent.putExtra("Title", homeBeen.get(position).getText());
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public void onCustomLoadMore() {
        loadMoreData();
    }

    @Override
    public void onRefresh() {
        if (isNotFavTab)
            fetchLatestData(true);
        else
            swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * With isLatest the request uses the fixed id 100000000L. Otherwise it uses the id of the last
     * listed item, so the list must hold at least one item.
     */
    private void fetchLatestData(final boolean isLatest) {
        long id;
        if (isLatest)
            id = 100000000L;
        else
            id = homeBeen.get(homeBeen.size() - 1).getId();

        // Only one request runs at a time; both callbacks clear the flag. When offline the flag is
        // left unset and nothing is sent, and the refresh and load-more views are put away.
        if (isNetWorkCall) {
            swipeRefreshLayout.setRefreshing(false);
            viewLoadMore.setVisibility(View.GONE);
            return;
        }
        if (SupportUtil.isNotConnected(activity)) {
            swipeRefreshLayout.setRefreshing(false);
            viewLoadMore.setVisibility(View.GONE);
            return;
        }
        isNetWorkCall = true;
        apiEndpointInterface.getPreviousContentCatId(getCatId(), id).enqueue(new Callback<List<ServerBean>>() {
            @Override
            public void onResponse(Call<List<ServerBean>> call, Response<List<ServerBean>> response) {
                isNetWorkCall = false;
                // On a latest-data refresh an empty answer leaves canLoadMore unchanged. When
                // paging older articles, the same empty answer ends paging through
                // onCustomResponse.
                if (response != null && response.body() != null && response.body().size() > 0) {
                    new DataInsert(response.body()).execute();
                    onCustomResponse(true);
                } else if (!isLatest)
                    onCustomResponse(false);
                swipeRefreshLayout.setRefreshing(false);
                if (isFirstHit && (homeBeen == null || homeBeen.size() < 1)) {
                    view.findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.player_progressbar).setVisibility(View.GONE);
                }
                isFirstHit = false;
            }

            @Override
            public void onFailure(Call<List<ServerBean>> call, Throwable t) {
                if (isFirstHit && (homeBeen == null || homeBeen.size() < 1)) {
                    view.findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.player_progressbar).setVisibility(View.GONE);
                }
                isNetWorkCall = false;
                swipeRefreshLayout.setRefreshing(false);
                isFirstHit = false;
                // Any failure asks the application to switch its API address before the next
                // request.
                AppApplication.getInstance().invalidateApiUrl(null, true);
            }
        });
    }


    /**
     * The ids are sent as one bracketed string built by toString, for example "[7,9]". Both
     * callbacks clear isNetWorkCall and hide the load-more view through onCustomResponse.
     */
    public void fetchArticleForId(String[] ids) {
        if (isNetWorkCall) {
            viewLoadMore.setVisibility(View.GONE);
            return;
        }
        if (SupportUtil.isNotConnected(activity)) {
            viewLoadMore.setVisibility(View.GONE);
            return;
        }
        isNetWorkCall = true;
        AppApplication.getInstance().getNetworkObject().getArticleForIds(toString(ids)).enqueue(new Callback<List<ServerBean>>() {
            @Override
            public void onResponse(Call<List<ServerBean>> call, Response<List<ServerBean>> response) {
                isNetWorkCall = false;
                if (response != null && response.body() != null && response.body().size() > 0) {
                    new DataInsert(response.body()).execute();
                    onCustomResponse(true);
                } else
                    onCustomResponse(false);
            }

            @Override
            public void onFailure(Call<List<ServerBean>> call, Throwable t) {
                isNetWorkCall = false;
                onCustomResponse(false);
                AppApplication.getInstance().invalidateApiUrl(null, true);
            }
        });
    }

    private void loadMoreData() {
        if (isNetWorkCall)
            return;
        // A visible load-more view means a page is already being fetched, so a second scroll to
        // the end does nothing until onCustomResponse hides it.
        if (viewLoadMore.getVisibility() == View.GONE && canLoadMore) {
            viewLoadMore.setVisibility(View.VISIBLE);
            new fetchIds(true).execute();
        }
    }

    @Override
    public void onCustomResponse(boolean isReceived) {
        viewLoadMore.setVisibility(View.GONE);
        // While ids without content remain, canLoadMore is left alone. After that, an empty or
        // failed answer sets it to false and stops further paging.
        if (!isMoreIds)
            canLoadMore = isReceived;
    }

    @Override
    public void onNextLoad() {
        fetchArticleForId(ids);
    }


    class fetchIds extends AsyncTask<Void, Void, Void> {
        private boolean isNetWorkUpdate;

        public fetchIds(boolean isNetWorkUpdate) {
            this.isNetWorkUpdate = isNetWorkUpdate;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // When isMoreIds is false the earlier ids are kept and the adapter's max id is not
            // updated. Otherwise the max id is the first id parsed as an int, or 0 when there are
            // no ids.
            if (isMoreIds) {
                ids = dbHelper.fetchLatestEmptyIds(query, catId, activity);
                if (ids != null && ids.length > 0)
                    mAdapter.setMaxId(Integer.parseInt(ids[0]));
                else
                    mAdapter.setMaxId(0);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The else belongs to the inner if. It runs only when a network update was asked for
            // and no ids are left, and it switches paging to older articles for good.
            if (isNetWorkUpdate)
                if (ids != null && ids.length > 0 && isMoreIds)
                    fetchArticleForId(ids);
                else {
                    isMoreIds = false;
                    fetchLatestData(false);
                }
        }
    }


    class DataFromDB extends AsyncTask<Void, Void, Void> {
        // Filled in the background; homeBeen, the list the adapter holds, changes on the main
        // thread only.
        private final ArrayList<ListBean> list = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... voids) {
            dbHelper.fetchHomeData(list, query, catId, activity);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // An empty read keeps the items already shown, so a reload never blanks the list.
            if (list.size() > 0) {
                homeBeen.clear();
                homeBeen.addAll(list);
            }
            // Only the first load of a non-favourites list asks the server for newer articles.
            // Later reloads, such as those after DataInsert, do not, which avoids a request loop.
            if (isNotFavTab && isFirstHit)
                fetchLatestData(true);
            if (homeBeen.size() > 0) {
                llNoData.setVisibility(View.GONE);
                // The recycled view pool is cleared before the full rebind, so no old row views
                // are reused for the new data.
                mRecyclerView.getRecycledViewPool().clear();
                mAdapter.notifyDataSetChanged();
            } else if (!isFirstHit || !isNotFavTab) {
                view.findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                view.findViewById(R.id.player_progressbar).setVisibility(View.GONE);
            }
            // Every reload schedules a quiet id refresh two seconds later. It updates ids and the
            // adapter's max id without starting a request.
            callIdFunc();
        }
    }

    class DataInsert extends AsyncTask<Void, Void, Void> {

        private List<ServerBean> serverBeans;

        DataInsert(List<ServerBean> serverBeans) {
            this.serverBeans = serverBeans;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Rows are stored under catId even when the request used the sub-category id, together
            // with the PDF flag.
            dbHelper.insertArticle(serverBeans, catId, activity.getApplicationContext(), isTypePdf);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The list is rebuilt from the database so that it shows the stored rows.
            new DataFromDB().execute();
        }
    }

    private void callIdFunc() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new fetchIds(false).execute();
            }
        }, 2000);
    }

    private int getCatId() {
        // For example, catId 5 with subCatID 0 gives 5, and subCatID 12 gives 12.
        return subCatID == 0 ? catId : subCatID;
    }

    /**
     * A null array gives "null" and an empty one gives "[]". The loop has no end test and returns
     * after appending the last element. There is no space after each comma, so {"7","9"} gives
     * "[7,9]".
     */
    public String toString(Object[] array) {
        if (array == null)
            return "null";
        int iMax = array.length - 1;
        if (iMax == -1)
            return "[]";

        StringBuilder builder = new StringBuilder();
        builder.append('[');
        for (int i = 0; ; i++) {
            builder.append(String.valueOf(array[i]));
            if (i == iMax)
                return builder.append(']').toString();
            builder.append(",");
        }
    }

    private void sendGA(HomeBean homeBean){

    }
}
