/*
 * Shows category tiles in a RecyclerView, inflating the caller's layout for every position except
 * 9, which gets the centre layout. In textual mode each tile hides its image and shows the first
 * word of the category name over a colour picked at random from a fixed list on every bind. A tap
 * on a tile reports the position it was last bound to through OnCustomClick.
 */
package gk.gkquizgame.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gk.gkquizgame.R;
import gk.gkquizgame.bean.CategoryBean;

import java.util.ArrayList;
import java.util.Random;

public class MainAdapter extends RecyclerView.Adapter<MainAdapter.ViewHolder> {

    private ArrayList<CategoryBean> categoryBeen;
    private OnCustomClick onCustomClick;

    private boolean isTextual = false;
    private int layoutRes;
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    int VIEW_FULL = 0, VIEW_HALF = 1;

    private String[] colors = {
            "#add68a", "#64c195", "#73bd40", "#03a45e", "#569834", "#00864b", "#417729", "#006c3b", "#7dcf51", "#00c26e"
    };

    public MainAdapter(ArrayList<CategoryBean> categoryBeen, OnCustomClick onCustomClick, int layoutRes) {
        this.categoryBeen = categoryBeen;
        this.onCustomClick = onCustomClick;
        this.layoutRes = layoutRes;
    }

    /**
     * Read on every bind, so rows bound earlier keep their old look until they are rebound.
     */
    public void setTextual(boolean textual) {
        isTextual = textual;
    }

    public interface OnCustomClick {
        void onCustomItemClick(int position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate((viewType == VIEW_FULL) ? R.layout.item_home_centre : layoutRes, parent, false);
        // Both view types produce an ArticleViewHolder, so the instanceof check in
        // onBindViewHolder passes for every holder made here.
        return new ArticleViewHolder(view, onCustomClick);
    }

    // The item at position 9 uses the full-width centre layout.
    @Override
    public int getItemViewType(int position) {
        return position == 9 ? VIEW_FULL : VIEW_HALF;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder instanceof ArticleViewHolder) {
            ArticleViewHolder articleViewHolder = (ArticleViewHolder) holder;
            CategoryBean bean = categoryBeen.get(position);
            articleViewHolder.position = position;
            articleViewHolder.category.setText(bean.getCategoryName().trim());
            if (isTextual) {
                articleViewHolder.mainImage.setVisibility(View.GONE);
                // The colour is drawn again on every bind, so a tile can change colour when it is
                // scrolled back into view.
                articleViewHolder.tvBack.setBackgroundColor(Color.parseColor(colors[getRandomNum()]));
                articleViewHolder.tvBack.setText(getFilterString(bean.getCategoryName()));
            } else {
                articleViewHolder.mainImage.setImageResource(bean.getCategoryImage());
            }
        }
    }

    private String getFilterString(String categoryName) {
        // Keeps the text before the first space, so "General Science" becomes "General"; a name
        // with no space is returned whole.
        return categoryName.contains(" ") ? categoryName.split(" ")[0] : categoryName;
    }

    @Override
    public int getItemCount() {
        return categoryBeen.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);

        }
    }

    class ArticleViewHolder extends ViewHolder implements View.OnClickListener {

        TextView category;
        ImageView mainImage;
        /**
         * Set in onBindViewHolder and passed to the click callback.
         */
        int position;
        TextView tvBack;

        OnCustomClick onClick;

        public ArticleViewHolder(View itemView, OnCustomClick onClick) {
            super(itemView);
            this.onClick = onClick;
            category = itemView.findViewById(R.id.item_cat_tv);
            mainImage = itemView.findViewById(R.id.item_cat_iv);
            tvBack = itemView.findViewById(R.id.tv_back);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            onClick.onCustomItemClick(position);
        }

    }

    private int getRandomNum() {
        // A new Random on each call yields an index from 0 to 8.
        return new Random().nextInt(9);
    }
}
