/*
 * Fills header rows for MCQMockHomeBean mock tests through NativeAdsListAdapter, with its own
 * OnClick and OnLoadMore interfaces in place of MCQCallback. The constructor receives the list,
 * the callbacks and both subcategory maps, while the image fallbacks (imageUrl, imageRes,
 * useImageResId) are set later through setters. onAbstractBindViewHolder sets the title, category
 * text, main image, a status label and a tinted download icon, and it requests more data when the
 * last item is bound. Taps on a row or its download icon are reported through OnClick with the
 * bound position and a type constant.
 */
package com.landelio.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.OnCustomLoadMore;
import com.midanix.adapter.NativeAdsListAdapter;
import com.landelio.R;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.util.MCQUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class MCQMockHeaderHomeAdapter extends NativeAdsListAdapter {
    /**
     * Type codes passed to OnClick.onCustomItemClick.
     */
    public static final int TYPE_MCQ_OPEN = 0;
    public static final int TYPE_MCQ_INSTRUCTION = 1;
    public static final int TYPE_MCQ_SOLUTION = 2;
    public static final int TYPE_MCQ_RANK = 3;

    /**
     * These three fields are set only through setters. Until imageRes is non-zero and
     * useImageResId is true, images come from the category map or imageUrl.
     */
    private String imageUrl;
    private int imageRes = 0;
    private boolean isUseImageResId;
    private ArrayList<MCQMockHomeBean> homeBeen;
    /**
     * Declared at the bottom of this class and not taken from MCQCallback.
     */
    private OnClick onClick;
    private OnLoadMore onLoadMore;
    private HashMap<Integer, String> categoryNames;
    /**
     * Final with no setter, so the constructor's map is used for the adapter's whole lifetime.
     */
    private final HashMap<Integer, String> categoryImages;

    private final int colorQuiz;
    private final int colorResult;
    private int colorAttempt;
    private final int colorResume;
    private int colorNotAttempt;

    public MCQMockHeaderHomeAdapter(ArrayList<MCQMockHomeBean> homeBeen, OnClick onClick, OnLoadMore onLoadMore,
                                    Activity activity, HashMap<Integer, String> categoryNames, HashMap<Integer, String> categoryImages) {
        // The base adapter's load-more hook forwards to onLoadMore only if it is non-null.
        super(activity, homeBeen, R.layout.ads_native_unified_card, new OnCustomLoadMore() {
            @Override
            public void onLoadMore() {
                if (onLoadMore != null) {
                    onLoadMore.onCustomLoadMore();
                }
            }
        });
        this.homeBeen = homeBeen;
        this.onClick = onClick;
        this.onLoadMore = onLoadMore;
        this.categoryNames = categoryNames;
        this.categoryImages = categoryImages;
        // The quiz and result colours are parsed literals, and the rest come from colour
        // resources.
        colorQuiz = Color.parseColor("#FF9F21");
        colorResult = Color.parseColor("#217BFF");
        colorAttempt = MCQUtil.getColor(R.color.green_mcq_paid, activity);
        colorAttempt = ContextCompat.getColor(activity, R.color.colorPrimary);
        colorResume = MCQUtil.getColor(R.color.mcq_category_resume_color, activity);
        colorNotAttempt = MCQUtil.getColor(R.color.mcq_category_not_attempt_color, activity);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }


    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public void setUseImageResId(boolean useImageResId) {
        isUseImageResId = useImageResId;
    }

    @Override
    protected RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {
        // The single header row layout is used for every viewType.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mcq_item_list_mock_test_header, parent, false);
        return new ArticleViewHolder(view, onClick);

    }


    @Override
    protected void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ArticleViewHolder) {
            ArticleViewHolder viewHolder = (ArticleViewHolder) holder;
            // Skips positions past the list end. The load-more check below runs regardless.
            if (homeBeen.size() > position) {
                MCQMockHomeBean mockTestBean = homeBeen.get(position);

                viewHolder.position = position;
                viewHolder.title.setText(mockTestBean.getTitle());

                // With a null or empty map, the category view is not touched. A missing or empty
                // name clears the text, but the view stays visible.
                if (categoryNames != null && categoryNames.size() > 0) {
                    String category = categoryNames.get(mockTestBean.getSubCatId());
                    if (!MCQUtil.isEmptyOrNull(category)) {
                        viewHolder.category.setText(category);
                    } else {
                        viewHolder.category.setText("");
                    }
                    viewHolder.category.setTextColor(colorNotAttempt);
                }

                // The same precedence as in binding applies: the fixed drawable, then the
                // subcategory image, then loadDefaultImage.
                if (isUseImageResId && imageRes != 0) {
                    viewHolder.mainImage.setImageResource(imageRes);
                } else {
                    if (categoryImages != null && categoryImages.size() > 0) {
                        String categoryImage = categoryImages.get(mockTestBean.getSubCatId());
                        if (!MCQUtil.isEmptyOrNull(categoryImage)) {
                            MCQUtil.loadImage(categoryImage, MCQUtil.getMockImageUrl(), viewHolder.mainImage, R.drawable.exam_place_holder);
                        } else {
                            loadDefaultImage(viewHolder.mainImage);
                        }
                    } else {
                        loadDefaultImage(viewHolder.mainImage);
                    }

                }

                // Synced beats resumable among attempted tests. Tests that have not been attempted
                // show "Get Quiz" in colorQuiz.
                if (mockTestBean.isAttempted()) {
                    if (mockTestBean.isSync()) {
                        updateTestStatus(viewHolder, "Result", colorResult);
                    } else if (mockTestBean.isResume()) {
                        updateTestStatus(viewHolder, "Resume", colorResume);
                    } else {
                        updateTestStatus(viewHolder, "Attempt", colorAttempt);
                    }

                } else {
                    updateTestStatus(viewHolder, "Get Quiz", colorQuiz);
                }

                // 1 = downloaded, 0 = not downloaded, anything else hides the icon
                switch (mockTestBean.getDownload()) {
                    case 1: {
                        handleDownloadUI(viewHolder, R.drawable.mc_downloded, false);
                        break;
                    }
                    case 0: {
                        handleDownloadUI(viewHolder, R.drawable.mc_not_download, false);
                        break;
                    }
                    default: {
                        handleDownloadUI(viewHolder, R.drawable.mc_downloded, true);
                    }
                }
            }

        }

        // Triggered each time the item at index size - 1 is bound, so a 10-item list calls it at
        // position 9.
        if (onLoadMore != null) {
            if (position == homeBeen.size() - 1) {
                onLoadMore.onCustomLoadMore();
            }
        }
    }

    /**
     * Loads imageUrl if it is non-empty, otherwise sets the imageRes drawable.
     */
    private void loadDefaultImage(ImageView imageView) {
        if (MCQUtil.isEmptyOrNull(imageUrl)) {
            imageView.setImageResource(imageRes);
        } else {
            MCQUtil.loadImage(imageUrl, MCQUtil.getMockImageUrl(), imageView, R.drawable.exam_place_holder);
        }
    }

    /**
     * Also tints the download icon. Because this runs before the download switch, the tint still
     * applies after handleDownloadUI swaps the drawable. For example, an attempted, unsynced,
     * resumable test gets "Resume" text and an icon in colorResume.
     */
    private void updateTestStatus(ArticleViewHolder viewHolder, String status, int color) {
        viewHolder.attempt.setText(status);
        viewHolder.attempt.setTextColor(color);
        viewHolder.download.setColorFilter(color);
    }

    /**
     * The drawable is assigned even when the icon is hidden.
     */
    private void handleDownloadUI(ArticleViewHolder viewHolder, int res, boolean isHidden) {
        viewHolder.download.setImageResource(res);
        viewHolder.download.setVisibility(isHidden ? View.GONE : View.VISIBLE);
    }

    /**
     * Host callback for requesting more items.
     */
    public interface OnLoadMore {
        void onCustomLoadMore();
    }

    /**
     * Receives the bound row position and one of the TYPE_MCQ_* codes.
     */
    public interface OnClick {
        void onCustomItemClick(int position, int type);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(View itemView) {
            super(itemView);
        }

    }


    /**
     * The row and its download icon share this listener. position is refreshed on each bind.
     */
    private class ArticleViewHolder extends ViewHolder implements View.OnClickListener {

        private int position;
        private OnClick onClick;
        private TextView title, category, attempt;
        private ImageView mainImage, download;

        ArticleViewHolder(View itemView, OnClick listener) {
            super(itemView);
            onClick = listener;
            title = itemView.findViewById(R.id.item_tv_title);
            attempt = itemView.findViewById(R.id.item_tv_attempt);
            category = itemView.findViewById(R.id.item_tv_category);
            mainImage = itemView.findViewById(R.id.item_iv_main);
            download = itemView.findViewById(R.id.item_iv_download);

            itemView.setOnClickListener(this);
            download.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            // Ids not listed here map to TYPE_MCQ_OPEN.
            if (id == R.id.adapter_tv_solution) {
                onClick.onCustomItemClick(position, TYPE_MCQ_SOLUTION);
            } else if (id == R.id.adapter_tv_instruction) {
                onClick.onCustomItemClick(position, TYPE_MCQ_INSTRUCTION);
            } else if (id == R.id.adapter_tv_rank) {
                onClick.onCustomItemClick(position, TYPE_MCQ_RANK);
            } else {
                onClick.onCustomItemClick(position, TYPE_MCQ_OPEN);
            }
        }
    }

}
