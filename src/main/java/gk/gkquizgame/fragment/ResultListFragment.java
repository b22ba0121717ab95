/*
 * Lists stored quiz results that match the query argument and lets the user reopen one. The
 * adapter is created in onCreateView over resultBeen. Each resume runs DataFromDB, which reads the
 * results from the database and refreshes that same list. A tap opens either ResultActivity with
 * the stored scores or MCQActivity for the same mock test.
 */
package gk.gkquizgame.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import gk.gkquizgame.AppApplication;
import gk.gkquizgame.R;
import gk.gkquizgame.activity.MCQActivity;
import gk.gkquizgame.activity.ResultActivity;
import gk.gkquizgame.adapter.ResultAdapter;
import gk.gkquizgame.bean.ResultBean;
import gk.gkquizgame.util.DbHelper;

import java.util.ArrayList;

public class ResultListFragment extends Fragment implements ResultAdapter.OnCustomClick {

    ResultAdapter mAdapter;
    private DbHelper dbHelper;
    /**
     * Given to the adapter once, so it is refilled in place rather than replaced.
     */
    private ArrayList<ResultBean> resultBeen = new ArrayList<>();
    private RecyclerView mRecyclerView;

    private View view, llNoData;
    private Activity activity;
    private int catId,subCatID;
    private String query;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        view = inflater.inflate(R.layout.layout_article_list, container, false);
        activity = getActivity();
        initDataFromArg();
        initView(view);
        // dbHelper is set here, after the views. DataFromDB only runs from onResume, which comes
        // after onCreateView, so dbHelper is ready by then.
        initData();
        return view;
    }

    private void initDataFromArg() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            catId = bundle.getInt("cat_id");
            subCatID = bundle.getInt("data",0);
            // query filters which result rows are read, and catId is only used when reopening a
            // test.
            query = bundle.getString("query");
        }
    }

    private void initData() {
        dbHelper = AppApplication.getInstance().getDBObject();
    }

    private void initView(View view) {
        mRecyclerView = view.findViewById(R.id.itemsRecyclerView);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));

        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(false);
        llNoData = view.findViewById(R.id.ll_no_data);



        // Precondition: the host is an AppCompatActivity whose support action bar has a title,
        // because neither the cast nor the calls are checked. That title is handed to the adapter.
        mAdapter = new ResultAdapter(resultBeen, this,((AppCompatActivity) activity).getSupportActionBar().getTitle().toString());
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public void onResume() {
        // Rereads on every resume, so rows written while another screen was open show up on
        // return.
        super.onResume();
        // load data
        new DataFromDB().execute();
    }


    class DataFromDB extends AsyncTask<Void, Void, Void> {
        // Filled in the background; resultBeen, the list the adapter reads, changes on the main
        // thread only.
        private final ArrayList<ResultBean> list = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... voids) {
            dbHelper.getResultList(list, query, activity.getApplicationContext());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // An empty read leaves the current list. Only when there is nothing at all is the
            // no-data text shown and the spinner hidden.
            if (list.size() > 0) {
                resultBeen.clear();
                resultBeen.addAll(list);
            }
            if (resultBeen.size() > 0) {
                llNoData.setVisibility(View.GONE);
                mAdapter.notifyDataSetChanged();
            } else {
                view.findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                view.findViewById(R.id.player_progressbar).setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onCustomItemClick(int position, boolean showResult) {
        Intent intent;
        ResultBean bean = resultBeen.get(position);
        // Result mode sends the stored counts and the result id, the time taken under the
        // _Click_Article key, and query as the boolean true. The other mode reopens the test
        // itself.
        if (showResult) {
            intent = new Intent(activity, ResultActivity.class);
            intent.putExtra("correct_ans", bean.getCorrectAns());
            intent.putExtra("num_que", bean.getNumberQue());
            intent.putExtra("wrong_ans", bean.getWrongAns());
            intent.putExtra("data", bean.getId());
            intent.putExtra("query", true);
            intent.putExtra("Title", resultBeen.get(position).getTitle());
            intent.putExtra("_Click_Article", resultBeen.get(position).getTimeTaken());
        } else {
            intent = new Intent(activity, MCQActivity.class);
            intent.putExtra("cat_id", catId);
            intent.putExtra("Title", resultBeen.get(position).getTitle());
            intent.putExtra("query", getQuery(position));
            // The test to reopen is identified by its mock test id, not the result id, both here
            // and in getQuery.
            intent.putExtra("data", resultBeen.get(position).getMockTestId());
        }
        activity.startActivity(intent);
    }

    private String getQuery(int position){
        // For example, catId 5 and mock test id 42 give the cat id column =5 AND the mock test id
        // column =42.
        return DbHelper.COLUMN_CAT_ID + "=" + catId + " AND " +
                DbHelper.COLUMN_MOCK_TEST_ID + "=" + resultBeen.get(position).getMockTestId();
    }

}
