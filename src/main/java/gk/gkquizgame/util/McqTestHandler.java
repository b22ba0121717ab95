/*
 * Decides whether a level test can open and reports it through callback.openMCQ(canOpen, query)
 * once per call. It first asks the database whether the query already has enough questions; if not
 * and the device is offline, it reports false at once. Otherwise it fetches the latest questions
 * of catId from the main or the second host, stores any that arrive, and asks the database again.
 * Retrofit runs the callbacks on the main thread, so the toasts and openMCQ can touch the UI.
 */
package gk.gkquizgame.util;

import android.content.Context;
import android.widget.Toast;

import com.landelio.listeners.MCQTest;

import gk.gkquizgame.AppApplication;
import gk.gkquizgame.bean.MockTestBean;
import gk.gkquizgame.network.ApiEndpointInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Makes sure a level test has its questions before it opens: the stored ones when there are
 * enough, else the host's latest ones, downloaded and stored first.
 */
public class McqTestHandler {

    /**
     * Used for the database checks and toasts, and held until a pending download finishes.
     */
    private final Context context;

    public McqTestHandler(Context context) {
        this.context = context;
    }

    /**
     * isMainHost chooses the client: true uses the main network object, false the second endpoint
     * interface.
     */
    public void handleNormalMcqQue20(String host, boolean isMainHost, final int catId, final String query, final MCQTest.DownloadWithQuery callback) {
        final DbHelper dbHelper = AppApplication.getInstance().getDBObject();
        if (dbHelper.hasEnoughQuestions(query, context)) {
            callback.openMCQ(true, query);
            return;
        }
        if (SupportUtil.isNotConnected(context)) {
            SupportUtil.showToastInternet(context);
            callback.openMCQ(false, query);
            return;
        }
        ApiEndpointInterface api = isMainHost ? AppApplication.getInstance().getNetworkObject()
                : AppApplication.getInstance().getApiEndpointInterface2();
        // An HTTP error status also arrives in onResponse with a null body, so it ends in the
        // second database check rather than in onFailure.
        api.downloadLatestMockTestBycatId(catId).enqueue(new Callback<List<MockTestBean>>() {
            @Override
            public void onResponse(Call<List<MockTestBean>> call, Response<List<MockTestBean>> response) {
                List<MockTestBean> list = response.body();
                if (list != null && list.size() > 0) {
                    // Level questions belong to no mock test, so they are stored under test id 0.
                    dbHelper.insertMockTest(list, 0, catId, context);
                }
                // The decision rests on the database, not on the list size: a download of too few
                // questions still reports false.
                boolean canOpen = dbHelper.hasEnoughQuestions(query, context);
                if (!canOpen)
                    Toast.makeText(context, "Not enough questions, please try later.", Toast.LENGTH_SHORT).show();
                callback.openMCQ(canOpen, query);
            }

            @Override
            public void onFailure(Call<List<MockTestBean>> call, Throwable t) {
                Toast.makeText(context, "Error in downloading", Toast.LENGTH_SHORT).show();
                callback.openMCQ(false, query);
            }
        });
    }
}
