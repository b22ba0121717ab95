/*
 * Runs a multiple-choice test. Questions are loaded from the database in a background task and
 * shown one per ViewPager page, above a horizontal strip of question numbers; on submit the
 * answers are counted and ResultActivity opens. currentIndex is the shared position, and swipes,
 * strip clicks and the prev/next buttons all update it through setData and refreshList. dataAns
 * holds a state for each question, where 1 counts as correct and 2 as wrong. When a stored
 * ResultDataBean is passed in, the screen becomes a solution view: saved selections are shown,
 * submit is hidden and no timer runs.
 */
package gk.gkquizgame.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.midanix.PageAdsAppCompactActivity;

import gk.gkquizgame.AppApplication;
import gk.gkquizgame.R;
import gk.gkquizgame.adapter.MCQCountAdapter;
import gk.gkquizgame.adapter.MCQQueAdapter;
import gk.gkquizgame.bean.MockTestBean;
import gk.gkquizgame.bean.ResultDataBean;
import gk.gkquizgame.util.DbHelper;
import gk.gkquizgame.util.SupportUtil;

import java.util.ArrayList;

public class MCQActivity extends PageAdsAppCompactActivity implements View.OnClickListener, MCQQueAdapter.OnCustomOnTouch, MCQCountAdapter.OnItemClick, ViewPager.OnPageChangeListener {
    /**
     * Lets the countdown callback tell whether this screen is visible. It is set in onStart and
     * cleared in onStop.
     */
    private boolean active;
    /**
     * The minute timer that ended while this screen was stopped; onStart finishes it.
     */
    private CountDownTimer stoppedTimer;
    private ViewPager viewPager;
    private TextView tvTime;
    private ArrayList<MockTestBean> data;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private int currentIndex = 0;
    /**
     * One entry per question: 0 when unanswered, 1 or 2 once answered. The question adapter hands
     * back its copy through onCustomOnTouch.
     */
    private ArrayList<Integer> dataAns;
    private int correctAns = 0;
    private int wrongAns = 0;
    private String title;
    private DbHelper dbData;
    /**
     * numberOfQue is replaced by the loaded question count. minute is the number of whole minutes
     * left after the one being counted down.
     */
    private int numberOfQue = 20, minute = 19;
    /**
     * Set by InsertResult in the background; it stays 0 if that task has not finished when the
     * result screen opens.
     */
    private long resultId = 0;
    private int catId;
    private boolean isPlay;
    /**
     * random stays null for category tests and for the solution view, so the fetch then gets no
     * ordering clause.
     */
    private String query, random = null;
    private boolean isDesc;
    private boolean isSolution = false;
    private ResultDataBean preResultDataBean = null;
    private ResultDataBean resultDataBean;
    private int mockTestId;
    View llExplanation;
    private MCQQueAdapter mcqQueAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mcq);
        // Order matters here: startCountDown, which may run from getDataFromIntent, uses tvTime;
        // setupToolbar needs title; and the fetch needs query and random, all of which
        // getDataFromIntent sets.
        initViews();
        getDataFromIntent();
        setupToolbar();
        getModelFromDB();
        SupportUtil.initAds((RelativeLayout) findViewById(R.id.ll_ad), this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        active = true;
        // Finishes a minute that ended while the screen was stopped, which either submits or
        // starts the next minute. The field is cleared first so that a later onStart does not run
        // it again.
        if (stoppedTimer != null) {
            CountDownTimer timer = stoppedTimer;
            stoppedTimer = null;
            timer.onFinish();
        }
    }

    private void setAdapterForCount() {
        mRecyclerView = findViewById(R.id.rv_list);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The strip is given the one-based number of the current question.
        mAdapter = new MCQCountAdapter(currentIndex + 1, numberOfQue, this, dataAns);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setElevation(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_mcq, menu);
        if (isSolution)
            menu.findItem(R.id.action_submit).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                break;
            }
            case R.id.action_submit: {
                // Every call in this class passes flag 0, so the dialog asks to submit, or, in the
                // solution view, asks to leave.
                openDialog(0);
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void initViews() {
        tvTime = findViewById(R.id.tv_time);
        llExplanation = findViewById(R.id.ll_explanation);
        viewPager = findViewById(R.id.vp_detail);
        viewPager.addOnPageChangeListener(this);
        findViewById(R.id.ll_prev).setOnClickListener(this);
        findViewById(R.id.ll_next).setOnClickListener(this);
        findViewById(R.id.ll_explanation).setOnClickListener(this);
        findViewById(R.id.ll_rough).setOnClickListener(this);
    }

    private void setDataView() {
        numberOfQue = data.size();
        dataAns = new ArrayList<>(numberOfQue);
        ArrayList<String> dataSelect;
        // The stored list is used as it is, so it is expected to hold one entry per loaded
        // question; a fresh test starts with one empty string for each question.
        if (preResultDataBean != null)
            dataSelect = preResultDataBean.getDataSelect();
        else
            dataSelect = new ArrayList<>(numberOfQue);
        for (int i = 0; i < numberOfQue; i++) {
            // Answer states always start at 0, even in the solution view, so there the explanation
            // button depends only on the description.
            dataAns.add(0);
            if (preResultDataBean == null)
                dataSelect.add("");
        }
        setAdapterForCount();
        mcqQueAdapter = new MCQQueAdapter(data, this, this);
        mcqQueAdapter.setDataSelect(dataSelect);
        mcqQueAdapter.setViewPager(viewPager);
        mcqQueAdapter.setDataAns(dataAns);
        mcqQueAdapter.setSolution(isSolution);
        viewPager.setAdapter(mcqQueAdapter);
    }

    private void setData() {
        // Ignores out-of-range indexes, leaving the page unchanged.
        if (data.size() > currentIndex && currentIndex >= 0) {
            viewPager.setCurrentItem(currentIndex);
            refreshList();
        }
    }

    private void refreshList() {
        // A new count adapter is built on each refresh so that the highlighted number and the
        // answer marks match currentIndex and dataAns.
        mAdapter = new MCQCountAdapter(currentIndex + 1, numberOfQue, this, dataAns);
        mRecyclerView.setAdapter(mAdapter);
        // Example: at currentIndex 10 the strip scrolls to position 8, keeping two earlier numbers
        // in view; indexes up to 6 do not scroll.
        if (currentIndex > 6)
            mLayoutManager.scrollToPosition(currentIndex - 2);
        // In the solution view the explanation button shows whenever there is a description.
        // Otherwise it needs isDesc, an answered question and a non-empty description.
        if (isSolution && !SupportUtil.isEmptyOrNull(data.get(currentIndex).getDescription())) {
            llExplanation.setVisibility(View.VISIBLE);
        } else {
            if (isDesc && dataAns.get(currentIndex) != 0)
                llExplanation.setVisibility(SupportUtil.isEmptyOrNull(data.get(currentIndex).getDescription()) ? View.GONE : View.VISIBLE);
            else llExplanation.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_prev: {
                if (currentIndex == 0) {
                    showToast("There is no previous Questions.");
                } else {
                    setData(--currentIndex);
                }
                refreshList();
                break;
            }
            case R.id.ll_next: {
                // On the last question, Next opens the submit dialog instead of moving on.
                if (currentIndex == numberOfQue - 1) {
                    openDialog(0);
                } else
                    setData(++currentIndex);
                refreshList();
                break;
            }
            case R.id.ll_explanation: {
                openExplanation();
                break;
            }
            case R.id.ll_rough: {
                startActivity(new Intent(this, RoughEditorActivity.class));
                break;
            }

        }
    }
    private void openExplanation() {
        if (data != null && data.get(currentIndex) != null && data.get(currentIndex).getDescription() != null && !TextUtils.isEmpty(data.get(currentIndex).getDescription())) {
            openExplanationDialog();
        } else {
            Toast.makeText(this, "No Explanation", Toast.LENGTH_SHORT).show();
        }
    }
    private void openExplanationDialog() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialog_explanation);
            WebView wvExplanation = dialog.findViewById(R.id.dlg_wv_exp);
            // The question adapter's WebView loader renders the description, so it looks the same
            // as it does on the question page.
            mcqQueAdapter.setDataWebView(wvExplanation, data.get(currentIndex).getDescription(), false);
            dialog.findViewById(R.id.dlg_tv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
        }
    }
    private void setData(int num) {
        currentIndex = num;
        setData();
    }

    private void openDialog(final int flag) {
        AlertDialog.Builder alertDialog;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            alertDialog = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        else
            alertDialog = new AlertDialog.Builder(this);
        // With flag 0 outside the solution view, the message is the submission one and Proceed
        // submits; in every other case the message is the back one and Proceed just closes the
        // screen.
        alertDialog.setMessage(flag == 0 && !isSolution ? R.string.mcq_submission : R.string.mcq_back).setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (flag == 0 && !isSolution)
                    proceedForResult();
                else {
                    finish();
                }
                dialog.dismiss();
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Non-cancelable, so the user must choose one of the two buttons.
        alertDialog.setCancelable(false);
        alertDialog.create().show();
    }

    private void proceedForResult() {
        // finalizeData adds to correctAns and wrongAns rather than resetting them.
        finalizeData();
        Intent intent = new Intent(MCQActivity.this, ResultActivity.class);
        intent.putExtra("correct_ans", correctAns);
        intent.putExtra("num_que", numberOfQue);
        intent.putExtra("wrong_ans", wrongAns);
        intent.putExtra("Title", title);
        intent.putExtra("data", resultId);
        intent.putExtra("cat_id", catId);
        // This extra is the boolean true, not the query string; the string travels inside
        // resultDataBean.
        intent.putExtra("query", true);
        intent.putExtra("play_level", isPlay);
        intent.putExtra("result_data", resultDataBean);
        startActivity(intent);
        finish();
    }

    private void finalizeData() {
        // Example: dataAns [1, 2, 0, 1] gives correctAns 2 and wrongAns 1; the unanswered 0 counts
        // toward neither.
        for (int i = 0, len = dataAns.size(); i < len; i++) {
            if (dataAns.get(i) == 1)
                correctAns++;
            else if (dataAns.get(i) == 2)
                wrongAns++;
        }
        resultDataBean.setCatId(catId);
        resultDataBean.setCorrectAns(correctAns);
        resultDataBean.setWrongAns(wrongAns);
        resultDataBean.setNumberOfQue(numberOfQue);
        resultDataBean.setTestTitle(title);
        resultDataBean.setMockTestId(mockTestId);
        resultDataBean.setQuery(query);
        resultDataBean.setDataAns(dataAns);
        resultDataBean.setDataSelect(mcqQueAdapter.getDataSelect());
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        // Keeps currentIndex in step when the user swipes between pages.
        currentIndex = i;
        setData();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void getDataFromIntent() {
        dbData = AppApplication.getInstance().getDBObject();
        Intent intent = getIntent();
        if (intent != null) {
            resultDataBean = new ResultDataBean();
            catId = intent.getIntExtra("cat_id", 0);
            // Always true here, so in a live test an explanation can appear once a question is
            // answered.
            isDesc = true;
            query = intent.getStringExtra("query");
            title = intent.getStringExtra("Title");
            mockTestId = intent.getIntExtra("data", 0);
            boolean isCategory = intent.getBooleanExtra("Category", true);
            isPlay = intent.getBooleanExtra("play_level", false);
            // The exact class is checked, so only a ResultDataBean, and not a subclass, switches
            // to the solution view.
            if (intent.getSerializableExtra("result_data") != null && intent.getSerializableExtra("result_data").getClass() == ResultDataBean.class) {
                preResultDataBean = ((ResultDataBean) intent.getSerializableExtra("result_data"));
                isSolution = true;
            }
            // A fresh category test records a result row in the background. Any other fresh test
            // is given a RANDOM() LIMIT clause sized by QUE_NUM. The solution view keeps the test's
            // order, which its stored selections follow.
            if (isCategory && !isSolution) {
                new InsertResult().execute();
            } else if (!isSolution) {
                random = "RANDOM() LIMIT " + dbData.QUE_NUM;
            }
            // -1 means no timer; the value is still stored in the result, including -1.
            int timeSetting = intent.getIntExtra("_Click_Article", -1);
            resultDataBean.setTime(timeSetting);
            if (timeSetting != -1 && !isSolution) {
                // For example, timeSetting 9 leaves minute at 10. Counting the final minute as well,
                // the test then runs 11 minutes.
                minute -= timeSetting;
                startCountDown();
            }
        }
    }

    private void getModelFromDB() {
        data = new ArrayList<>();
        new DownloadDataFromDB(this).execute();
    }

    @Override
    public void onCustomOnTouch(View view, boolean isEnabled, ArrayList<Integer> dataAns) {
        // The adapter's list replaces the field, so finalizeData counts the answers the adapter
        // recorded.
        this.dataAns = dataAns;
        if (isEnabled) {
            refreshList();
        } else {
            showToast("You cannot change your answer.");
        }
    }

    @Override
    public void OnItemClick(int pos) {
        setData(pos);
    }

    /**
     * Each call runs one 60-second timer. When it finishes, minute 0 submits the test; otherwise
     * minute is lowered and the next timer starts.
     */
    private void startCountDown() {
        tvTime.setVisibility(View.VISIBLE);
        // If timeSetting exceeded 19, minute is negative and no timer runs, though the time view stays
        // visible.
        if (minute >= 0) {
            CountDownTimer countDownTimer = new CountDownTimer(1000 * 60, 1000) {
                @Override
                public void onTick(long l) {
                    // Example: 5400 ms left gives "05", and with minute 3 the text reads "03:05".
                    String second = (l / 1000) < 10 ? "0" + (l / 1000) : "" + (l / 1000);
                    String min = minute < 10 ? "0" + minute : "" + minute;
                    tvTime.setText("Time Remaining : " + min + ":" + second);
                }

                @Override
                public void onFinish() {
                    // While the screen is stopped the chain waits, and onStart takes it up again.
                    if (active) {
                        if (minute == 0) {
                            proceedForResult();
                        } else {
                            minute--;
                            startCountDown();
                        }
                    } else {
                        stoppedTimer = this;
                    }
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Loads the questions off the main thread by writing the data field directly, then builds the
     * pager and strip on the main thread in onPostExecute. A non-cancelable progress dialog covers
     * the wait.
     */
    private class DownloadDataFromDB extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        private Context context;

        public DownloadDataFromDB(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Progressing...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            data = dbData.fetchMockTestByTestId(query, getApplicationContext(), random);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // A null or empty result shows an error and closes the screen, so setDataView never
            // runs with no questions.
            if (data != null && data.size() > 0) {
                setDataView();
                setData();
            } else {
                Toast.makeText(MCQActivity.this, "Error, Please try later", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Stores a new result row for a fresh category test and keeps its id in resultId for the
     * result screen.
     */
    private class InsertResult extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            resultId = dbData.insertResult(MCQActivity.this, title, catId, System.currentTimeMillis(), mockTestId);
            return null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // While inactive, a minute timer that ends parks itself in stoppedTimer instead of
        // submitting or going on.
        active = false;
    }
}
