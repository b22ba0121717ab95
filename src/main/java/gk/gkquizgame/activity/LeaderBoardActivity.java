/*
 * Shows this month's leader board for all categories. onCreate turns the login user id into a
 * number and fetches the board once. Either callback hides the loading view; a body with data
 * becomes a MockLeaderBoardAdapter that gets the rows, the user id and the total count. A null
 * body, missing data or a failed call shows an error toast and leaves the list empty, with no
 * retry.
 */
package gk.gkquizgame.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.PageAdsAppCompactActivity;

import gk.gkquizgame.AppApplication;
import gk.gkquizgame.R;
import gk.gkquizgame.adapter.MockLeaderBoardAdapter;
import gk.gkquizgame.bean.LeaderBoardDataBean;
import gk.gkquizgame.util.SupportUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Leader board of all mock tests, from the server's show-leaderboard. The user's own row is
 * highlighted.
 */
public class LeaderBoardActivity extends PageAdsAppCompactActivity {

    private RecyclerView mRecyclerView;
    private View pbLoading;
    private int userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader_board);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.leader_board_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mRecyclerView = findViewById(R.id.itemsRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        pbLoading = findViewById(R.id.pb_loading);
        // show-leaderboard takes a numeric user id; a signed-out user has none, which is 0 here.
        String id = AppApplication.getInstance().getLoginSdk().getUserId();
        // For example an id of "57" gives 57, while null or empty gives 0.
        userId = SupportUtil.isEmptyOrNull(id) ? 0 : Integer.parseInt(id);
        fetchLeaderBoard();
    }

    /**
     * Category 0 asks for all categories, and is_last_month 0 for this month.
     */
    private void fetchLeaderBoard() {
        AppApplication.getInstance().getNetworkObject().getLeaderBoardData(0, 0, userId, getPackageName())
                .enqueue(new Callback<LeaderBoardDataBean>() {
                    @Override
                    public void onResponse(Call<LeaderBoardDataBean> call, Response<LeaderBoardDataBean> response) {
                        // Hidden first, so the spinner is gone whether the list loads or the error
                        // shows.
                        pbLoading.setVisibility(View.GONE);
                        LeaderBoardDataBean bean = response.body();
                        // A null body, as Retrofit returns for an error status, is handled the
                        // same way as missing data.
                        if (bean != null && bean.getData() != null) {
                            // The user id lets the adapter find and highlight the user's own row.
                            MockLeaderBoardAdapter adapter = new MockLeaderBoardAdapter(LeaderBoardActivity.this, bean.getData(), userId);
                            adapter.setTotalCount(bean.getTotalCount());
                            mRecyclerView.setAdapter(adapter);
                        } else {
                            showError();
                        }
                    }

                    @Override
                    public void onFailure(Call<LeaderBoardDataBean> call, Throwable t) {
                        pbLoading.setVisibility(View.GONE);
                        showError();
                    }
                });
    }

    /**
     * Only the toast is shown; the list stays empty and nothing asks again.
     */
    private void showError() {
        Toast.makeText(this, R.string.leader_board_error, Toast.LENGTH_SHORT).show();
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
