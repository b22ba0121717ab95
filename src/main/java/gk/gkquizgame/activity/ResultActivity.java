package gk.gkquizgame.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.landelio.util.MCQPreferences;
import com.midanix.PageAdsAppCompactActivity;

import gk.gkquizgame.AppApplication;
import gk.gkquizgame.R;
import gk.gkquizgame.bean.ResultDataBean;
import gk.gkquizgame.bean.TestRankBean;
import gk.gkquizgame.util.DbHelper;
import gk.gkquizgame.util.SupportUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Score of a test. Opened by MCQActivity on submit it stores the finished result, saves a mock
 * test's result to the server and raises the play level of a level test. Opened from the result
 * list ("_Click_Article" holds the stored time) it only shows the stored values.
 */
public class ResultActivity extends PageAdsAppCompactActivity implements View.OnClickListener {

    private int correctAns, wrongAns, numberOfQue, catId;
    private long resultId;
    private String title;
    private String timeTaken;
    private boolean isPlay;
    private ResultDataBean resultDataBean;
    private TextView tvTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        initDataFromArg();
        setupToolbar();
        initViews();
        if (timeTaken != null) {
            showTime();
        } else if (savedInstanceState != null) {
            // Recreated: the result was stored when the screen was first made.
            timeTaken = savedInstanceState.getString("time_taken");
            showTime();
        } else {
            updatePlayLevel();
            new UpdateResult().execute();
        }
    }

    private void initDataFromArg() {
        Intent intent = getIntent();
        correctAns = intent.getIntExtra("correct_ans", 0);
        wrongAns = intent.getIntExtra("wrong_ans", 0);
        numberOfQue = intent.getIntExtra("num_que", 0);
        title = intent.getStringExtra("Title");
        catId = intent.getIntExtra("cat_id", 0);
        isPlay = intent.getBooleanExtra("play_level", false);
        // Only the result list sends the time, and it sends its result id as an int.
        timeTaken = intent.getStringExtra("_Click_Article");
        if (timeTaken == null)
            resultId = intent.getLongExtra("data", 0);
        if (intent.getSerializableExtra("result_data") instanceof ResultDataBean)
            resultDataBean = (ResultDataBean) intent.getSerializableExtra("result_data");
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(SupportUtil.isEmptyOrNull(title) ? getString(R.string.result_title) : title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_score)).setText(getString(R.string.result_score, correctAns, numberOfQue));
        ((TextView) findViewById(R.id.tv_wrong)).setText(getString(R.string.result_wrong, wrongAns));
        ((TextView) findViewById(R.id.tv_skipped)).setText(getString(R.string.result_skipped, getSkipped()));
        tvTime = findViewById(R.id.tv_time);
        tvTime.setVisibility(View.GONE);
        // The solution view needs the test's selections and its mock test id.
        View btSolution = findViewById(R.id.bt_solution);
        if (resultDataBean != null && resultDataBean.getMockTestId() > 0) {
            btSolution.setVisibility(View.VISIBLE);
            btSolution.setOnClickListener(this);
        }
    }

    private int getSkipped() {
        return numberOfQue - correctAns - wrongAns;
    }

    /**
     * A test without a stored result row (level and practice tests) has no time to show.
     */
    private void showTime() {
        if (timeTaken != null) {
            tvTime.setText(getString(R.string.result_time, timeTaken));
            tvTime.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the highest open level counts. LevelActivity titles the test "Level " + its number, and
     * the stored play level is the number of the highest open level, so a replayed lower level
     * (or this screen made again) raises nothing.
     */
    private void updatePlayLevel() {
        if (isPlay) {
            int level = MCQPreferences.getPlayLevel(this, catId);
            if (("Level " + level).equals(title))
                MCQPreferences.setPlayLevel(this, catId, level + 1);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_solution) {
            Intent intent = new Intent(this, MCQActivity.class);
            intent.putExtra("result_data", resultDataBean);
            intent.putExtra("query", resultDataBean.getQuery());
            intent.putExtra("cat_id", catId);
            intent.putExtra("Title", title);
            startActivity(intent);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("time_taken", timeTaken);
    }

    /**
     * Saves the result of a mock test to the server. On success the test is marked synced, which
     * lets the test list show its rank.
     */
    private void saveResultOnServer() {
        if (resultDataBean == null || resultDataBean.getMockTestId() < 1)
            return;
        final int testId = resultDataBean.getMockTestId();
        AppApplication.getInstance().getNetworkObject().getMockTestRanking(numberOfQue, correctAns, wrongAns,
                getTimeMillis(), catId, testId,
                AppApplication.getInstance().getLoginSdk().getUserId(), getPackageName(),
                new Gson().toJson(resultDataBean))
                .enqueue(new Callback<TestRankBean>() {
                    @Override
                    public void onResponse(Call<TestRankBean> call, Response<TestRankBean> response) {
                        if (response.body() != null && !SupportUtil.isEmptyOrNull(response.body().getStatus())
                                && response.body().getStatus().equalsIgnoreCase("success")) {
                            DbHelper dbHelper = AppApplication.getInstance().getDBObject();
                            dbHelper.upDateMockDb(dbHelper.IS_SYNC, testId, getApplicationContext());
                        }
                    }

                    @Override
                    public void onFailure(Call<TestRankBean> call, Throwable t) {
                        // The test stays unsynced, so the test list shows no rank for it.
                    }
                });
    }

    /**
     * The time text of DbHelper.timeTaken, e.g. "02 min, 05 sec", back in milliseconds (125000).
     */
    private long getTimeMillis() {
        if (timeTaken == null)
            return 0;
        String[] parts = timeTaken.replaceAll("[^0-9,]", "").split(",");
        return (Long.parseLong(parts[0]) * 60 + Long.parseLong(parts[1])) * 1000;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    class UpdateResult extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            // Null when the test has no result row.
            return AppApplication.getInstance().getDBObject().updateResult(getApplicationContext(), resultId,
                    numberOfQue, getSkipped(), correctAns, wrongAns, System.currentTimeMillis());
        }

        @Override
        protected void onPostExecute(String time) {
            super.onPostExecute(time);
            timeTaken = time;
            showTime();
            saveResultOnServer();
        }
    }
}
