/*
 * Lists mock tests in a RecyclerView through NativeAdsAdapter, which receives the list, a native
 * ad card layout and a load-more hook from the constructor. Each row shows the test title and a
 * category label looked up by subcategory id in an English or default name map. It also shows the
 * attempt status in one of two colours, a rank icon when the test is synced, and a download icon
 * that follows the download state. Taps on the row, the rank icon or the download icon all go to
 * one OnClick callback with the bound position.
 */
package gk.gkquizgame.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midanix.NativeAdsAdapter;
import com.midanix.OnCustomLoadMore;

import gk.gkquizgame.R;
import gk.gkquizgame.bean.MockHomeBean;
import gk.gkquizgame.util.AppData;
import gk.gkquizgame.util.SupportUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class MockHomeAdapter extends NativeAdsAdapter {

    public static final int ITEM_NORMAL = 0;
    public static final int ITEM_NATIVE_AD = 1;

    private int colorGray, colorAttempt;
    private OnClick onClick;
    private OnLoadMore onLoadMore;
    private ArrayList<MockHomeBean> homeBeen;
    private int imageRes = 0;
    private HashMap<Integer, String> categoryNames;
    private Activity context;

    public MockHomeAdapter(ArrayList<MockHomeBean> homeBeen, OnClick onClick, OnLoadMore onLoadMore, Activity context, boolean isEng) {
        // The anonymous load-more listener forwards to the constructor's onLoadMore argument and
        // does nothing when that argument is null.
        super(homeBeen, R.layout.ads_native_unified_card, new OnCustomLoadMore() {
            @Override
            public void onLoadMore() {
                if (onLoadMore != null)
                    onLoadMore.onCustomLoadMore();
            }
        });
        this.homeBeen = homeBeen;
        this.onClick = onClick;
        this.context = context;
        this.onLoadMore = onLoadMore;
        // The name map is chosen once here and is keyed by subcategory id; isEng picks the English
        // mock names.
        this.categoryNames = isEng ? AppData.getInstance().getCategoryNamesEngMock() : AppData.getInstance().getCategoryNames();
        // Both status colours are resolved once up front rather than on every bind.
        this.colorGray = SupportUtil.getColor(android.R.color.darker_gray, context);
        this.colorAttempt = SupportUtil.getColor(R.color.color_primary_status, context);
    }

    /**
     * Every row uses this same image. It is read at bind time, and with the default 0 rows show no
     * main image.
     */
    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public interface OnClick {
        void onCustomItemClick(int position, boolean isSync);
    }

    public interface OnLoadMore {
        void onCustomLoadMore();
    }

    @Override
    protected RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_mock_test, parent, false);
        return new ArticleViewHolder(view, onClick);
    }

    @Override
    protected void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ArticleViewHolder) {
            ArticleViewHolder articleViewHolder = (ArticleViewHolder) holder;
            // Positions past the end of the list are skipped, leaving the holder's views as they
            // were.
            if (homeBeen.size() > position) {
                MockHomeBean bean = homeBeen.get(position);
                articleViewHolder.position = position;
                articleViewHolder.title.setText(bean.getTitle());
                // The category label shows when a name is found for the subcategory id, and is
                // cleared otherwise.
                if (categoryNames != null && categoryNames.size() > 0) {
                    String category = categoryNames.get(bean.getSubCatId());
                    if (!SupportUtil.isEmptyOrNull(category))
                        articleViewHolder.category.setText(" * " + category);
                    else
                        articleViewHolder.category.setText("");
                }

                if (bean.isAttempted()) {
                    articleViewHolder.attempt.setText("Attempted");
                    articleViewHolder.attempt.setTextColor(colorAttempt);
                } else {
                    articleViewHolder.attempt.setText("Not Attempted");
                    articleViewHolder.attempt.setTextColor(colorGray);
                }

                articleViewHolder.mainImage.setImageResource(imageRes);
                // The rank icon appears only for synced tests, and the same flag is what a tap on
                // it reports.
                articleViewHolder.rank.setVisibility(bean.isSync() ? View.VISIBLE : View.GONE);

                // Download state 0 shows the not-downloaded icon, 1 shows the downloaded icon, and
                // any other value hides the icon.
                switch (bean.getDownload()) {
                    case 0:
                        handleDownloadUI(articleViewHolder, R.drawable.mc_not_download, false);
                        break;
                    case 1:
                        handleDownloadUI(articleViewHolder, R.drawable.mc_downloded, false);
                        break;
                    default:
                        handleDownloadUI(articleViewHolder, R.drawable.mc_downloded, true);
                        break;
                }
            }
        }
    }

    private void handleDownloadUI(ArticleViewHolder articleViewHolder, int res, boolean isHidden) {
        articleViewHolder.download.setImageResource(res);
        articleViewHolder.download.setVisibility(isHidden ? View.GONE : View.VISIBLE);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);

        }
    }

    class ArticleViewHolder extends ViewHolder implements View.OnClickListener {

        TextView title, category, attempt;
        ImageView rank, mainImage, download;
        int position;
        OnClick onClick;

        public ArticleViewHolder(View itemView, OnClick onClick) {
            super(itemView);
            this.onClick = onClick;
            title = itemView.findViewById(R.id.item_tv_title);
            attempt = itemView.findViewById(R.id.item_tv_attempt);
            rank = itemView.findViewById(R.id.item_iv_rank);
            category = itemView.findViewById(R.id.item_tv_category);
            mainImage = itemView.findViewById(R.id.item_iv_main);
            download = itemView.findViewById(R.id.item_iv_download);
            rank.setOnClickListener(this);
            itemView.setOnClickListener(this);
            download.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Only a rank tap can pass true, namely the test's isSync flag; download and row taps
            // both pass false.
            switch (view.getId()) {
                case R.id.item_iv_rank:
                    onClick.onCustomItemClick(position, homeBeen.get(position).isSync());
                    break;
                case R.id.item_iv_download:
                    onClick.onCustomItemClick(position, false);
                    break;
                default:
                    onClick.onCustomItemClick(position, false);
            }
        }
    }

    static class AdsViewHolder extends ViewHolder {
        RelativeLayout relativeLayout;

        public AdsViewHolder(View itemView) {
            super(itemView);
        }
    }
}
