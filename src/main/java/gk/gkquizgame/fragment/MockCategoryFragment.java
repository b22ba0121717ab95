/*
 * Shows the mock tests of one category as a list that is always filled from the local database and
 * topped up from the server. Each resume runs DataFromDB, which reads the rows matching the query
 * argument. On its first read of the not-attempted tab it also calls fetchMocTests, whose results
 * are inserted into the database and read back by another DataFromDB run. Scrolling and
 * swipe-refresh page through the server by sending a last id. A tap opens MCQActivity for a
 * downloaded test, or first downloads its questions, or, for the sync action, shows a ranking
 * dialog that is filled when the rank request returns.
 */
package gk.gkquizgame.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import gk.gkquizgame.AppApplication;
import gk.gkquizgame.R;
import gk.gkquizgame.activity.MCQActivity;
import gk.gkquizgame.adapter.MockHomeAdapter;
import gk.gkquizgame.bean.MockBean;
import gk.gkquizgame.bean.MockHomeBean;
import gk.gkquizgame.bean.MockTestBean;
import gk.gkquizgame.bean.TestRankBean;
import gk.gkquizgame.network.ApiEndpointInterface;
import gk.gkquizgame.util.DbHelper;
import gk.gkquizgame.util.SupportUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the adapter's click and load-more listener and as the swipe-refresh listener, so all
 * list events come back to this fragment.
 */
public class MockCategoryFragment extends Fragment implements MockHomeAdapter.OnLoadMore, MockHomeAdapter.OnClick, SwipeRefreshLayout.OnRefreshListener {

    /**
     * The same list object is handed to the adapter in setupList, so it is changed in place with
     * clear and addAll, followed by notifyDataSetChanged, rather than replaced.
     */
    private ArrayList<MockHomeBean> homeBeen = new ArrayList<>();
    private MockHomeAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView.LayoutManager mLayoutManager;

    private View view, llNoData, viewLoadMore;
    /**
     * canLoadMore turns false after an empty or failed page and stays false for the fragment's
     * life. isFirstHit turns false after the first server response but not after a failure.
     * isServerTwo picks the API object that initObjects uses.
     */
    private boolean canLoadMore = true, isNotAttemptedTab = true, isFirstHit = true, isServerTwo;
    private Activity activity;
    /**
     * When nonzero, subCatID replaces catId in server list and download requests (see getCatId),
     * while database inserts and MCQ queries keep using catId.
     */
    private int catId = 0, image, subCatID;
    private String query = "";
    private ProgressDialog progressDialog;
    private ApiEndpointInterface apiEndpointInterface;
    private DbHelper dbHelper;
    private boolean isUpdate, isCAQ;
    private Dialog dialog;
    /**
     * Holds the result of the latest successful rank request until updateRanking shows it; null
     * makes getRank return Error.
     */
    private TestRankBean testRankBean = null;
    String TAG = "quizdev";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        view = inflater.inflate(R.layout.layout_article_list, container, false);
        activity = getActivity();
        // initDataFromArg must run first: initObjects reads isServerTwo, and setupList reads
        // isNotAttemptedTab and image.
        initDataFromArg();
        initObjects();
        initViews();
        setupList();

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Rereads the database on every resume, so returning from MCQActivity, after a test was
        // marked attempted, refreshes the list.
        new DataFromDB().execute();
    }

    private void initObjects() {
        dbHelper = AppApplication.getInstance().getDBObject();
        apiEndpointInterface = (isServerTwo) ? AppApplication.getInstance().getApiEndpointInterface2()
                : AppApplication.getInstance().getNetworkObject();
    }

    private void initDataFromArg() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            subCatID = bundle.getInt("data", 0);
            catId = bundle.getInt("cat_id");
            image = bundle.getInt("image");
            // Category 16 switches the database read, the server page request and the question
            // download to their date-based variants.
            isCAQ = 16 == catId;
            // Without a category the query stays empty, and a null query is also turned into an
            // empty string, so the contains check below cannot throw.
            if (catId != 0)
                query = bundle.getString("query");
            if (query == null) query = "";
            // With category 1, isUpdate is false, which blocks the first fetch, refresh and load
            // more, so that list only ever shows database rows.
            isUpdate = catId != 1;
            // The tab counts as not attempted unless its query mentions the attempted column, and
            // only that tab fetches from the server and pages.
            isNotAttemptedTab = !query.contains(DbHelper.COLUMN_ATTEMPTED);
            isServerTwo = bundle.getBoolean("type", false);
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
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Downloading...");
    }

    private void setupList() {
        // Load-more callback is only wired for the not-attempted tab
        mAdapter = new MockHomeAdapter(homeBeen, this, isNotAttemptedTab ? this : null, activity, !isServerTwo);
        mAdapter.setImageRes(image);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onCustomItemClick(int position, boolean isSync) {
        // Without isSync, a test with download state 1 already has its questions stored and opens
        // at once. Any other state needs a download first, which is replaced by a toast when
        // offline.
        if (!isSync) {
            if (homeBeen.get(position).getDownload() == 1) {
                if (!isSync) openMcqPage(position);
            } else {
                if (isSync) {
                    homeBeen.get(position).setDownload(2);
                    mAdapter.notifyDataSetChanged();
                }
                if (SupportUtil.isNotConnected(activity))
                    SupportUtil.showToastInternet(activity);
                else {
                    downloadMocTest(position, isSync);
                }
            }
        } else {
            // The ranking dialog is opened before the request is sent, because the response only
            // fills a dialog that is showing.
            checkRanking(homeBeen.get(position).getTitle());
            fetchRankFromServer(homeBeen.get(position).getId());
        }
    }

    private void checkRanking(String title) {
        // Any failure to build or show the dialog is ignored, leaving no ranking on screen.
        try {
            // Kept in a field because updateRanking fills it later from the network callback. It
            // cannot be cancelled, so only the close view dismisses it.
            dialog = new Dialog(activity, R.style.MyDialog);
            dialog.setContentView(R.layout.dlg_test_ranking);
            final TextView tvTitle = dialog.findViewById(R.id.dlg_tv_title);
            tvTitle.setText(title);
            dialog.findViewById(R.id.dlg_tv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {

        }
    }

    private void updateRanking() {
        // Swaps the progress view for the rank text, or Error. Clearing testRankBean afterwards
        // keeps a later request from reusing this result.
        dialog.findViewById(R.id.dlg_progress).setVisibility(View.GONE);
        TextView tvRankText = dialog.findViewById(R.id.dlg_tv_rank_text);
        tvRankText.setText("Your Test Rank is :");
        TextView tvRank = dialog.findViewById(R.id.dlg_tv_rank);
        tvRank.setText(getRank());
        tvRank.setVisibility(View.VISIBLE);
        testRankBean = null;
    }

    private void fetchRankFromServer(int id) {
        // Cleared before sending, so a response that is not a success leaves it null and the
        // dialog shows Error rather than an older rank.
        testRankBean = null;
        apiEndpointInterface.getMockTestUserRanking(catId, id,
                AppApplication.getInstance().getLoginSdk().getUserId(),
                activity.getPackageName())
                .enqueue(new Callback<TestRankBean>() {
                    @Override
                    public void onResponse(Call<TestRankBean> call, Response<TestRankBean> response) {

                        // Only a body whose status equals success, ignoring case, is kept. Both
                        // branches update the dialog, and the other branch shows Error because
                        // testRankBean is still null.
                        if ((response != null) && (response.body() != null) && (!SupportUtil.isEmptyOrNull(response.body().getStatus())) &&
                                (response.body().getStatus().equalsIgnoreCase("success"))) {

                            testRankBean = response.body();

                            if (dialog != null && dialog.isShowing())
                                updateRanking();

                        } else {
                            if (dialog != null && dialog.isShowing())
                                updateRanking();
                        }
                    }

                    // A network failure leaves the dialog as it is, progress view included, until
                    // the user closes it.
                    @Override
                    public void onFailure(Call<TestRankBean> call, Throwable t) {
                    }
                });
    }


    private String getRank() {
        // Formats rank over total; for example, rank 12 of 340 gives 12/340.
        if (testRankBean != null)
            return String.format("%d/%d", testRankBean.getUserTestRank(), testRankBean.getTotalCount());
        else return "Error";
    }

    private void openMcqPage(int position) {
        Intent intent = new Intent(activity, MCQActivity.class);
        intent.putExtra("cat_id", catId);
        intent.putExtra("Title", homeBeen.get(position).getTitle());
        intent.putExtra("data", homeBeen.get(position).getId());
        intent.putExtra("query", getQuery(position));
        // The test is marked attempted as soon as MCQActivity is started, and onResume then
        // rereads the list with that state.
        activity.startActivity(intent);
        dbHelper.upDateMockDb(DbHelper.COLUMN_ATTEMPTED, homeBeen.get(position).getId(), activity.getApplicationContext());
    }

    private String getQuery(int position) {
        // Limits MCQActivity to this test's questions. For example, catId 5 and test id 42 give
        // the cat id column =5 AND the mock test id column =42. It uses catId, the same key
        // downloadMocTest stores the questions under.
        return DbHelper.COLUMN_CAT_ID + "=" + catId + " AND " +
                DbHelper.COLUMN_MOCK_TEST_ID + "=" + homeBeen.get(position).getId();
    }

    @Override
    public void onCustomLoadMore() {
        loadMoreData();
    }

    @Override
    public void onRefresh() {
        // Only the not-attempted tab of a category that updates from the server refreshes;
        // elsewhere the spinner is stopped at once. The refresh sends the same start id as the
        // first load, not the last shown id.
        if (isNotAttemptedTab && isUpdate) {
            fetchMocTests(100000000);
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void loadMoreData() {
        // A GONE viewLoadMore means no page request is in flight, because it is shown here and
        // hidden when the request ends. The id of the last listed test is sent as the paging
        // cursor.
        if ((viewLoadMore.getVisibility() == View.GONE) && canLoadMore && isUpdate) {
            fetchMocTests(homeBeen.get(homeBeen.size() - 1).getId());
            viewLoadMore.setVisibility(View.VISIBLE);
        }
    }

    class DataFromDB extends AsyncTask<Void, Void, Void> {
        // Filled in the background; homeBeen, the list the adapter holds, changes on the main
        // thread only.
        private final ArrayList<MockHomeBean> list = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... voids) {

            // The date variant serves category 16; both fill list from the rows matching query.
            if (isCAQ)
                dbHelper.getMockTestListDate(list, query, activity.getApplicationContext());
            else
                dbHelper.getMockTestList(list, query, activity.getApplicationContext());

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // An empty read keeps whatever homeBeen already holds, so an empty query result never
            // blanks a list that was already shown.
            if (list.size() > 0) {
                homeBeen.clear();
                homeBeen.addAll(list);
            }
            // The first read also starts the first server page. Its response reruns this task
            // after isFirstHit is already false, so the fetch is not repeated.
            if (isNotAttemptedTab && isFirstHit && isUpdate)
                fetchMocTests(100000000);
            if (homeBeen.size() > 0) {
                llNoData.setVisibility(View.GONE);
                mAdapter.notifyDataSetChanged();
            } else if (!isFirstHit || !isNotAttemptedTab) {
                view.findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                view.findViewById(R.id.player_progressbar).setVisibility(View.GONE);
            }

        }
    }


    /**
     * Requests the tests after lastId for getCatId(). A non-empty page is stored under catId and
     * shown by rereading the database, while an empty or missing body ends paging.
     */
    private void fetchMocTests(long lastId) {
        (isCAQ ?
                apiEndpointInterface.getLatestMockByCatIdDate((getCatId()), lastId)
                : apiEndpointInterface.getLatestMockByCatId((getCatId()), lastId))
                .enqueue(new Callback<List<MockBean>>() {
                    @Override
                    public void onResponse(Call<List<MockBean>> call,
                                           Response<List<MockBean>> response) {
                        if ((response != null) && (response.body() != null) &&
                                (response.body().size() > 0)) {
                            dbHelper.insertMockTestList(response.body(),
                                    catId, activity.getApplicationContext());
                            new DataFromDB().execute();
                        } else {
                            canLoadMore = false;
                            if (isFirstHit && homeBeen.size() < 1) {
                                view.findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                                view.findViewById(R.id.player_progressbar).setVisibility(View.GONE);
                            }
                        }
                        // Set synchronously, before the DataFromDB started above reaches
                        // onPostExecute, so that run does not fetch again.
                        isFirstHit = false;
                        viewLoadMore.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Call<List<MockBean>> call, Throwable t) {
                        // A failure also ends paging and hands the failure to the application's
                        // invalidateApiUrl. isFirstHit stays true, so the next DataFromDB run asks
                        // for the first page again.
                        if (isFirstHit && homeBeen.size() < 1) {
                            view.findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.player_progressbar).setVisibility(View.GONE);
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        canLoadMore = false;
                        viewLoadMore.setVisibility(View.GONE);
                        AppApplication.getInstance().invalidateApiUrl(null, true);
                    }
                });
    }

    private void downloadMocTest(final int position, final boolean isSync) {
        try {
            // Any exception from showing the progress dialog is ignored, and the download still
            // goes ahead.
            progressDialog.show();
        } catch (Exception ignored) {
        }

        (isCAQ ?
                apiEndpointInterface.downloadMockTestByDate(homeBeen.get(position).getDate(), getCatId())
                : apiEndpointInterface.downloadMockTestByTitle(homeBeen.get(position).getTitle(), getCatId()))
                .enqueue(new Callback<List<MockTestBean>>() {
                    @Override
                    public void onResponse(Call<List<MockTestBean>> call,
                                           Response<List<MockTestBean>> response) {
                        // A non-empty question list is stored under the test id and catId, the
                        // item is marked downloaded (state 1) and MCQActivity opens. An empty or
                        // missing body only shows the error toast.
                        if ((response != null) && (response.body() != null) &&
                                (response.body().size() > 0)) {
                            dbHelper.insertMockTest(response.body(), homeBeen.get(position).getId(),
                                    catId, activity.getApplicationContext());
                            homeBeen.get(position).setDownload(1);
                            openMcqPage(position);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(activity, "Error in downloading", Toast.LENGTH_SHORT).show();
                        }
                        try {
                            // The progress dialog is dismissed on every outcome, and dismiss
                            // errors are ignored.
                            progressDialog.dismiss();
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onFailure(Call<List<MockTestBean>> call, Throwable t) {
                        try {
                            progressDialog.dismiss();
                        } catch (Exception ignored) {
                        }
                        Toast.makeText(activity, "Error in downloading", Toast.LENGTH_SHORT).show();

                    }
                });

    }

    private int getCatId() {
        // Prefers the subcategory: with catId 5, subCatID 0 gives 5 and subCatID 7 gives 7.
        return (subCatID == 0) ? catId : subCatID;
    }
}
