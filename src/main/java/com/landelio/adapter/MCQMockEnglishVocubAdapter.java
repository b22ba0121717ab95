/*
 * Shows a list of MCQMockHomeBean mock tests as RecyclerView rows through NativeAdsListAdapter,
 * which also receives a native ad layout and a load-more hook. The constructor keeps the list, the
 * two callbacks, the subcategory name and image maps and the image fallbacks, and resolves the
 * status colours once. For each row, onAbstractBindViewHolder fills in the title, category, main
 * image, download icon and attempt status using loadDefaultImage, handleDownloadUI and
 * updateTestStatus, and it requests more data when the last item is bound. ArticleViewHolder keeps
 * the position it was bound to, so a tap on the row or on its download icon reaches
 * MCQCallback.OnClick with a type constant.
 */
package com.landelio.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midanix.OnCustomLoadMore;
import com.midanix.adapter.NativeAdsListAdapter;
import com.landelio.R;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.listeners.MCQCallback;
import com.landelio.util.MCQUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class MCQMockEnglishVocubAdapter extends NativeAdsListAdapter {
    /**
     * Click types sent as the second argument of onCustomItemClick. The holder's click handler
     * picks one from the id of the clicked view.
     */
    public static final int TYPE_MCQ_OPEN = 0;
    public static final int TYPE_MCQ_INSTRUCTION = 1;
    public static final int TYPE_MCQ_SOLUTION = 2;
    public static final int TYPE_MCQ_RANK = 3;
    /**
     * When this is true and imageRes is non-zero, every row shows imageRes and the category image
     * map is ignored.
     */
    private final boolean isUseImageResId;
    /**
     * Drawable that loadDefaultImage uses when imageUrl is empty. A value of 0 also turns off the
     * fixed-image path in binding.
     */
    private int imageRes = 0;
    /**
     * Fallback image that MCQUtil.loadImage fetches against the mock image base when a row has no
     * category image.
     */
    private String imageUrl;

    /**
     * The same list reference is passed to super, so the base adapter and this class index the
     * same data.
     */
    private ArrayList<MCQMockHomeBean> homeBeen;
    private MCQCallback.OnClick onClick;
    private MCQCallback.OnLoadMore onLoadMore;
    /**
     * Both maps are keyed by getSubCatId(). The setters only swap the reference, so rows pick up
     * new maps the next time they are bound.
     */
    private HashMap<Integer, String> categoryNames;
    private HashMap<Integer, String> categoryImages;

    /**
     * Colours are resolved once here rather than on every bind.
     */
    private final int colorResume;
    private int colorResult;
    private final int colorAttempt;
    private int colorNotAttempt;

    public MCQMockEnglishVocubAdapter(Activity activity, ArrayList<MCQMockHomeBean> homeBeen, MCQCallback.OnClick onClick, MCQCallback.OnLoadMore onLoadMore,
                                      Activity context, HashMap<Integer, String> categoryNames, HashMap<Integer, String> categoryImages, boolean isUseImageResId, int imageRes,
                                      String imageUrl) {
        // The base adapter gets its own OnCustomLoadMore, which forwards to the caller's
        // onLoadMore only when that callback is non-null.
        super(activity, homeBeen, R.layout.ads_native_unified_card, new OnCustomLoadMore() {
            @Override
            public void onLoadMore() {
                if (onLoadMore != null) {
                    onLoadMore.onCustomLoadMore();
                }
            }
        });
        this.imageUrl = imageUrl;
        this.imageRes = imageRes;
        this.homeBeen = homeBeen;
        this.onClick = onClick;
        this.isUseImageResId = isUseImageResId;
        this.onLoadMore = onLoadMore;
        this.categoryNames = categoryNames;
        this.categoryImages = categoryImages;
        // colorResult and colorAttempt are parsed from the same string, so Result and Attempt rows
        // look alike. The not-attempted colour comes from a resource that is looked up through
        // context.
        colorResume = Color.parseColor("#CC841B");
        colorResult = Color.parseColor("#558B44");
        colorAttempt = Color.parseColor("#558B44");
        colorNotAttempt = MCQUtil.getColor(R.color.mcq_category_not_attempt_color, context);
    }

    public void setCategoryNames(HashMap<Integer, String> categoryNames) {
        this.categoryNames = categoryNames;
    }

    public void setCategoryImages(HashMap<Integer, String> categoryImages) {
        this.categoryImages = categoryImages;
    }

    @Override
    protected RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {
        // Every viewType inflates this one row layout, and each holder shares the adapter's click
        // callback.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mcq_item_list_mock_test_english_vocub, parent, false);
        return new ArticleViewHolder(view, onClick);

    }


    @Override
    protected void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ArticleViewHolder) {
            Log.d("ContactAdapter", "position = " + position);
            ArticleViewHolder viewHolder = (ArticleViewHolder) holder;
            // A position at or beyond the list size leaves the holder unchanged, but the load-more
            // check at the end still runs.
            if (homeBeen.size() > position) {
                // New params are built on every bind. The first row gets a 32 px top margin, and
                // every other row is set back to 0 so a recycled holder does not keep the first
                // row's margin.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (position == 0) {
                    lp.setMargins(0, 32, 0, 0);

                } else {
                    lp.setMargins(0, 0, 0, 0);

                }
                holder.itemView.setLayoutParams(lp);
                MCQMockHomeBean mockTestBean = homeBeen.get(position);

                // Saved for the click handler, which reports this index and not the adapter
                // position at click time.
                viewHolder.position = position;
                viewHolder.title.setText(mockTestBean.getTitle());

                // The category is shown only when the map is non-empty and holds a non-empty name
                // for this subcategory. For example, if subCatId 5 is missing, get returns null
                // and the view is set to GONE.
                if (categoryNames != null && categoryNames.size() > 0) {
                    String category = categoryNames.get(mockTestBean.getSubCatId());
                    if (!MCQUtil.isEmptyOrNull(category)) {
                        viewHolder.category.setText(category);
                        viewHolder.category.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.category.setVisibility(View.GONE);
                    }
                    viewHolder.category.setTextColor(colorNotAttempt);
                } else {
                    viewHolder.category.setVisibility(View.GONE);
                }

                // Image precedence is: the fixed drawable (flag set and imageRes non-zero), then
                // this subcategory's image from the map, then loadDefaultImage. With the flag true
                // but imageRes 0, the map path is used.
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

                // 1 = downloaded, 0 = not downloaded, anything else hides the icon
                switch (mockTestBean.getDownload()) {
                    case 1: {
                        handleDownloadUI(viewHolder, R.drawable.ic_mcq_done, false);
                        break;
                    }
                    case 0: {
                        handleDownloadUI(viewHolder, R.drawable.ic_mcq_download, false);
                        break;
                    }
                    default: {
                        handleDownloadUI(viewHolder, R.drawable.ic_mcq_done, true);
                    }

                }

                // isSync is checked before isResume, so an attempted test that is both synced and
                // resumable shows Result.
                if (mockTestBean.isAttempted()) {
                    if (mockTestBean.isSync()) {
                        // This runs after the download switch, so the icon passed here replaces
                        // the one set there. Only the visibility chosen by the switch remains.
                        updateTestStatus(viewHolder, "Result", colorResult, R.drawable.ic_mcq_done);
                    } else if (mockTestBean.isResume()) {
                        updateTestStatus(viewHolder, "Resume", colorResume, R.drawable.ic_mcq_resume);
                    } else {
                        updateTestStatus(viewHolder, "Attempt", colorAttempt, R.drawable.ic_mcq_done);
                    }

                } else {
                    updateTestStatus(viewHolder, "Not Attempted", colorNotAttempt, R.drawable.ic_mcq_download);
                }
            }

        }

        // Fires whenever the last index is bound, including when it is scrolled back into view.
        // With 20 items, binding position 19 calls it. With an empty list, size - 1 is -1 and no
        // position matches.
        if (onLoadMore != null) {
            if (position == homeBeen.size() - 1) {
                onLoadMore.onCustomLoadMore();
            }
        }
    }

    /**
     * A non-empty imageUrl is loaded with the placeholder. Otherwise the imageRes drawable is set
     * directly.
     */
    private void loadDefaultImage(ImageView imageView) {
        if (MCQUtil.isEmptyOrNull(imageUrl)) {
            imageView.setImageResource(imageRes);
        } else {
            MCQUtil.loadImage(imageUrl, MCQUtil.getMockImageUrl(), imageView, R.drawable.exam_place_holder);
        }
    }

    /**
     * Sets the download icon image together with the status text and its colour.
     */
    private void updateTestStatus(ArticleViewHolder viewHolder, String status, int color, int resDownload) {
        viewHolder.download.setImageResource(resDownload);
        viewHolder.attempt.setText(status);
        viewHolder.attempt.setTextColor(color);
    }

    /**
     * The drawable is set even when the icon is hidden, so a later visible state shows whatever
     * was last assigned.
     */
    private void handleDownloadUI(ArticleViewHolder viewHolder, int res, boolean isHidden) {
        viewHolder.download.setImageResource(res);
        viewHolder.download.setVisibility(isHidden ? View.GONE : View.VISIBLE);
    }


    /**
     * Both the row and its download icon route clicks here, with the position that was last bound.
     */
    private class ArticleViewHolder extends ViewHolder implements View.OnClickListener {

        private int position;
        private MCQCallback.OnClick onClick;
        private TextView title, category, attempt;
        private ImageView mainImage, download;

        ArticleViewHolder(View itemView, MCQCallback.OnClick listener) {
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
            // The id of the clicked view selects the type, and any id not listed falls through to
            // the open type.
            if (id == R.id.adapter_tv_solution) {
                onClick.onCustomItemClick(position, TYPE_MCQ_SOLUTION);
            } else if (id == R.id.adapter_tv_instruction) {
                // These MCQMockHomeAdapter constants have the same values (1, 3, 0) as this
                // class's own constants.
                onClick.onCustomItemClick(position, MCQMockHomeAdapter.TYPE_MCQ_INSTRUCTION);
            } else if (id == R.id.adapter_tv_rank) {
                onClick.onCustomItemClick(position, MCQMockHomeAdapter.TYPE_MCQ_RANK);
            } else {
                onClick.onCustomItemClick(position, MCQMockHomeAdapter.TYPE_MCQ_OPEN);
            }
        }
    }

    /**
     * Base holder type that ArticleViewHolder extends.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {

        private ViewHolder(View itemView) {
            super(itemView);
        }

    }

}
