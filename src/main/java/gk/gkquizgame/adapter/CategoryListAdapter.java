package gk.gkquizgame.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midanix.SingleNativeAdapter;

import gk.gkquizgame.R;
import gk.gkquizgame.bean.CategoryBean;
import gk.gkquizgame.util.SupportUtil;

import java.util.ArrayList;
import java.util.Random;

/**
 * This adapter is used for showing the list of categories with the category image
 */
public class CategoryListAdapter extends SingleNativeAdapter {

    // Int Type variable for getting layout res at a run time
    private int layoutRes;

    private ArrayList<CategoryBean> categoryBeen;      // Main data holder for the all categories

    // Interface to handle the click event so that we can override methods according to the requirement
    private OnCustomClick onCustomClick;

    /**
     * When true, rows show a colored block with the first word of the name instead of the category
     * image. It is read on each bind, so set it before the list is shown or refresh the rows
     * afterwards.
     */
    private boolean isTextual = false;
    // set the array of colors for handling the backcolor condition

    private String colors[] = new String[]{"#add68a", "#64c195", "#73bd40", "#03a45e", "#569834", "#00864b", "#417729", "#006c3b", "#7dcf51", "#00c26e"};

    public CategoryListAdapter(ArrayList<CategoryBean> categoryBeen, OnCustomClick onCustomClick, int layoutRes) {

        // The same list instance goes to the base adapter and is kept here, so items added to it
        // are seen by both.
        super(categoryBeen, R.layout.subject_native_list_ad_app_install, R.layout.subject_native_ad_listad_content, null);
        this.categoryBeen = categoryBeen;
        this.onCustomClick = onCustomClick;
        this.layoutRes = layoutRes;
    }


    public void setTextual(boolean textual) {
        isTextual = textual;
    }

    @Override
    protected RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {

        // according to the layout res id getting the respected resource and return is to adapter as a ViewHoler instance
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new ArticleViewHolder(view, onCustomClick);
    }


    @Override
    protected void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of other types are not bound here.
        if (holder instanceof ArticleViewHolder) {
            ArticleViewHolder notifyHolder = (ArticleViewHolder) holder;

            // here getting instance of model class from array list
            CategoryBean categoryBean = categoryBeen.get(position);
            // Stored on every bind because holders are recycled; the click handler reports this
            // value, not a freshly looked-up position.
            notifyHolder.position = position;

            // here checking the category name using class SupportUtil's method 'isEmptyOrNull'
            // if the category name is not null or empty then only we will set it in textview
            if (!SupportUtil.isEmptyOrNull(categoryBean.getCategoryName()))
                notifyHolder.category.setText(categoryBean.getCategoryName().trim());

            if (isTextual) {
                // textual logic
                notifyHolder.mainImage.setVisibility(View.GONE);
                // A color is picked on every bind, so a row may change color when it scrolls back
                // into view.
                notifyHolder.tvBack.setBackgroundColor(Color.parseColor(colors[getRandomNum()]));
                notifyHolder.tvBack.setText(getFilterString(categoryBean.getCategoryName()));
            } else {
                // image logic
                // it will set the category image to the imageView
                notifyHolder.mainImage.setImageResource(categoryBean.getCategoryImage());
            }

        }
    }

    /**
     * Keeps the text before the first space, e.g. "World History" gives "World"; a name without
     * spaces is returned whole.
     */
    private String getFilterString(String categoryName) {

        if (categoryName.contains(" ")) {
            String[] split = categoryName.split(" ");
            return split[0];
        } else
            return categoryName;
    }

    /**
     * Returns an index from 0 to 8 into colors, using a new Random on each call.
     */
    private int getRandomNum() {
        return new Random().nextInt(9);
    }

    // here we have general viewHolder class for get differentiate between the Custom view holder class and normal viewHolder
    static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Public constructor that passes the item view to the base ViewHolder.
         *
         * @param itemView The {@link View} being hosted in this ViewHolder
         */
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    // here is custom ViewHolder class
    class ArticleViewHolder extends ViewHolder implements View.OnClickListener {

        //Fields for a layout of each row
        TextView category, tvBack;
        ImageView mainImage;
        OnCustomClick onClick;
        int position;

        public ArticleViewHolder(View itemView, OnCustomClick onCustomClick) {
            super(itemView);
            this.onClick = onCustomClick;
            category = itemView.findViewById(R.id.item_cat_tv);
            mainImage = itemView.findViewById(R.id.item_cat_iv);
            tvBack = itemView.findViewById(R.id.tv_back);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // passes the position of the clicked item in RecyclerView to the click handler
            onClick.onCustomItemClick(position);
        }
    }


    // Interface for Custom on click
    public interface OnCustomClick {
        void onCustomItemClick(int position);
    }

}
