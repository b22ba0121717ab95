/*
 * Shows a list of categories, each row giving the trimmed name and the image resource from its
 * CategoryBean. In multi-select mode each row also shows a checkbox whose state is read from the
 * caller's catSel array at the row's position. A tap on a row only reports its position to the
 * OnCustomClick listener. The adapter never writes to catSel, so the caller must update the array
 * and rebind for a checkbox to change.
 */
package gk.gkquizgame.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gk.gkquizgame.R;
import gk.gkquizgame.bean.CategoryBean;

import java.util.ArrayList;

/**
 * Adapter class for showing the selectable categories in a recycler view
 */

public class SelectCatAdapter extends RecyclerView.Adapter<SelectCatAdapter.ViewHolder> {

    private ArrayList<CategoryBean> categoryBeen;
    private OnCustomClick onCustomClick;
    private boolean isMultiSelect = false;
    /**
     * Selection flags owned by the caller and indexed by list position. In multi-select mode the
     * array must be at least as long as the category list.
     */
    private boolean[] catSel;

    public SelectCatAdapter(ArrayList<CategoryBean> categoryBeen, OnCustomClick onCustomClick, boolean[] catSel) {
        this.categoryBeen = categoryBeen;
        this.onCustomClick = onCustomClick;
        this.catSel = catSel;
    }

    /**
     * Holders read this flag only when they are created. It must be set before the list is first
     * laid out for checkboxes to appear; holders created earlier keep their hidden checkbox.
     */
    public void setMultiSelect(boolean multiSelect) {
        isMultiSelect = multiSelect;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_select_cat, parent, false);
        return new ArticleViewHolder(v, onCustomClick);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder instanceof ArticleViewHolder) {
            ArticleViewHolder articleViewHolder = (ArticleViewHolder) holder;
            CategoryBean bean = categoryBeen.get(position);
            // The position is stored on the holder at each bind, so a recycled row reports the
            // item it currently shows rather than the one it was created for.
            articleViewHolder.position = position;
            articleViewHolder.category.setText(bean.getCategoryName().trim());
            articleViewHolder.mainImage.setImageResource(bean.getCategoryImage());
            if (isMultiSelect) {
                articleViewHolder.checkBox.setChecked(catSel[position]);
            }
        }
    }

    @Override
    public int getItemCount() {
        return categoryBeen.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View v) {
            super(v);
        }
    }

    class ArticleViewHolder extends ViewHolder implements View.OnClickListener {

        TextView category;
        ImageView mainImage;
        CheckBox checkBox;
        OnCustomClick onClick;
        int position;

        public ArticleViewHolder(View itemView, OnCustomClick onClick) {
            super(itemView);
            this.onClick = onClick;
            category = itemView.findViewById(R.id.item_cat_tv);
            mainImage = itemView.findViewById(R.id.item_cat_iv);
            checkBox = itemView.findViewById(R.id.item_cat_cb);
            itemView.setOnClickListener(this);
            if (isMultiSelect) {
                checkBox.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View view) {
            onClick.onCustomItemClick(position);
        }
    }

    public interface OnCustomClick {
        void onCustomItemClick(int position);
    }

}
