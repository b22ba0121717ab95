/*
 * Shows three choices whose labels depend on the "data" extra. In training mode (the default) the
 * first two open SelectCategoryActivity and the third starts a quiz over the whole category. In
 * challenge mode all three start a quiz and differ only in the time value passed on. Starting a
 * quiz goes through handleMCQ, which opens MCQActivity at once when DbHelper reports enough stored
 * questions for the current query. Otherwise it downloads the latest mock tests, stores them as
 * two batches of ten and narrows the query to those two tests before opening. The query, the time
 * and the two batch ids are fields shared by the click handler, the download callback and openMCQ.
 */
package gk.gkquizgame.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.midanix.PageAdsAppCompactActivity;

import gk.gkquizgame.AppApplication;
import gk.gkquizgame.R;
import gk.gkquizgame.bean.MockTestBean;
import gk.gkquizgame.network.ApiEndpointInterface;
import gk.gkquizgame.util.DbHelper;
import gk.gkquizgame.util.SupportUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MCQIntermediateActivity extends PageAdsAppCompactActivity implements View.OnClickListener {

    private TextView[] textViews;

    private ImageView[] imageViews;

    /**
     * Passed on as the "_Click_Article" extra. The challenge choices set it to 0, 5 or 10; in
     * training mode nothing changes it, so it stays 0.
     */
    private int time = 0;

    /**
     * Id of the tenth item of the first downloaded batch; it is stored as that batch's mock test
     * id and is also placed in the query.
     */
    private int idFirst;

    /**
     * Id of the tenth item of the second downloaded batch, used the same way as idFirst.
     */
    private int idSec;

    private boolean isTrainingMode;

    private int catId;

    private int position;

    /**
     * Selection handed to MCQActivity. At first it restricts questions to the category; after a
     * successful download it is replaced by a restriction to the two stored mock test ids.
     */
    private String query = "";

    private ApiEndpointInterface apiEndpointInterface;

    private DbHelper dbHelper;

    private ProgressDialog progressDialog;

    /**
     * Labels by index; indexes 0, 1 and 2 match ll_one, ll_two and ll_three in onClick.
     */
    private String[] trainingMode = {"Individual", "Group", "All"};

    private String[] challengeMode = {"Beginner", "Intermediate", "Advanced"};

    /**
     * Image resources per choice. setDataInView applies only as many as the array holds, so an
     * empty array leaves the image views as the layout defines them.
     */
    private int[] trainingImg = {};

    private int[] challengeImg = {};

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mcq_inter);
        // Extras are read first because setDataInView picks its labels from isTrainingMode, and
        // initView must bind the views before setDataInView fills them.
        getDataFromArg();
        initView();
        setOnClickOnView();
        setDataInView();
        SupportUtil.initAds((RelativeLayout) findViewById(R.id.ll_ad), this);
    }

    private void initView() {
        imageViews = new ImageView[3];
        textViews = new TextView[3];
        textViews[0] = findViewById(R.id.tv_mcq_one);
        textViews[1] = findViewById(R.id.tv_mcq_two);
        textViews[2] = findViewById(R.id.tv_mcq_three);

        imageViews[0] = findViewById(R.id.iv_mcq_one);
        imageViews[1] = findViewById(R.id.iv_mcq_two);
        imageViews[2] = findViewById(R.id.iv_mcq_three);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Downloading...");
    }


    private void setOnClickOnView() {
        findViewById(R.id.ll_one).setOnClickListener(this);
        findViewById(R.id.ll_two).setOnClickListener(this);
        findViewById(R.id.ll_three).setOnClickListener(this);
    }

    private void setDataInView() {
        String[] labels;
        if (isTrainingMode) {
            labels = trainingMode;
        } else {
            labels = challengeMode;
        }
        int[] imgSource;

        if (isTrainingMode) {
            imgSource = trainingImg;
        } else {
            imgSource = challengeImg;
        }


        for (int i = 0; i < labels.length; i++) {
            if (textViews != null && textViews.length > i) {
                textViews[i].setText(labels[i]);
            }
            // Checked on its own because the image array may be shorter than the label array.
            if (imageViews != null && imageViews.length > i && imgSource.length > i) {
                imageViews[i].setImageResource(imgSource[i]);
            }
        }
    }

    private void getDataFromArg() {
        // A missing "data" extra counts as training mode; a missing cat_id gives 0, so the default
        // query selects category 0.
        isTrainingMode = getIntent().getBooleanExtra("data", true);
        catId = getIntent().getIntExtra("cat_id", 0);
        position = getIntent().getIntExtra("position", 0);
        getSupportActionBar().setTitle(getIntent().getStringExtra("Title"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        dbHelper = AppApplication.getInstance().getDBObject();
        apiEndpointInterface = AppApplication.getInstance().getNetworkObject();
        query = DbHelper.COLUMN_CAT_ID + "=" + catId;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_one:
                if (isTrainingMode) {
                    openCategory(false, trainingMode[0]);
                } else {
                    // Challenge choices differ only in time: 0, 5 or 10 for the first, second and
                    // third row.
                    time = 0;
                    handleMCQ();
                }
                break;
            case R.id.ll_two:
                if (isTrainingMode) {
                    openCategory(true, trainingMode[1]);
                } else {
                    time = 5;
                    handleMCQ();
                }
                break;
            case R.id.ll_three:
                if (isTrainingMode) {
                    // Starts the quiz with time still 0 and the category-wide query, with no
                    // sub-category chosen.
                    handleMCQ();
                } else {
                    time = 10;
                    handleMCQ();
                }
                break;
        }

    }

    private void openCategory(boolean isGroup, String title) {
        Intent intent = new Intent(this, SelectCategoryActivity.class);
        intent.putExtra("cat_id", catId);
        intent.putExtra("data", isGroup);
        intent.putExtra("position", position);
        intent.putExtra("Title", title);
        intent.putExtra("_Click_Article", time);
        startActivity(intent);
    }


    private void handleMCQ() {
        // Stored questions open at once; without enough of them the latest are downloaded first.
        if (dbHelper.hasEnoughQuestions(query, getApplicationContext()))
            openMCQ();
        else
            downloadMCQOpen();
    }

    private void downloadMCQOpen() {
        progressDialog.show();
        apiEndpointInterface.downloadLatestMockTestBycatId(catId).enqueue(new Callback<List<MockTestBean>>() {
            @Override
            public void onResponse(Call<List<MockTestBean>> call, Response<List<MockTestBean>> response) {
                // At least QUE_NUM items are required; the steps below read items 0 to 19 as two
                // slices of ten.
                if (response.body() != null && response.body().size() >= dbHelper.QUE_NUM) {
                    ArrayList<MockTestBean> batch = new ArrayList<>(10);
                    // setDataList clears batch before refilling it, so the same list is reused,
                    // and the first insertMockTest call finishes before the refill.
                    setDataList(response.body(), batch, 0);
                    // The id of the last item in the slice (index 9) becomes the mock test id
                    // under which all ten items are stored.
                    idFirst = Integer.parseInt(batch.get(9).getId());
                    dbHelper.insertMockTest(batch, idFirst, catId, getApplicationContext());
                    // The second batch is the next ten items.
                    setDataList(response.body(), batch, 10);
                    idSec = Integer.parseInt(batch.get(9).getId());
                    dbHelper.insertMockTest(batch, idSec, catId, getApplicationContext());
                    // For example, with tenth-item ids 501 and 512 the query becomes the mock test
                    // id column IN (501,512), so the quiz uses exactly the two stored batches.
                    query = DbHelper.COLUMN_MOCK_TEST_ID + " IN (" + idFirst + "," + idSec + ")";
                    openMCQ();
                } else {
                    Toast.makeText(MCQIntermediateActivity.this, "Error, please try later.", Toast.LENGTH_SHORT).show();
                }
                // The dismissal is wrapped so that an exception from it, for instance after the
                // activity has gone, does not escape the callback.
                try {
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
                Toast.makeText(MCQIntermediateActivity.this, "Error, please try later.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Clears dest, then copies source items startIndex to startIndex+9 into it. Source must hold
     * at least startIndex+10 items, or get throws IndexOutOfBoundsException.
     */
    private void setDataList(List<MockTestBean> source, ArrayList<MockTestBean> dest, int startIndex) {
        dest.clear();
        for (int i = startIndex; i < (10 + startIndex); i++) {
            dest.add(source.get(i));
        }
    }

    /**
     * Hands the current query, time and cat_id to MCQActivity, with "Category" set to false.
     */
    private void openMCQ() {
        Intent intent = new Intent(MCQIntermediateActivity.this, MCQActivity.class);
        intent.putExtra("cat_id", catId);
        intent.putExtra("Category", false);
        intent.putExtra("query", query);
        intent.putExtra("_Click_Article", time);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow just finishes, returning to whichever screen started this one.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        if (id == R.id.action_share) {
            SupportUtil.share("", this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
