package gk.gkquizgame.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midanix.OnCustomLoadMore;
import com.midanix.adapter.NativeAdsListAdapter;

import gk.gkquizgame.R;
import gk.gkquizgame.bean.ListBean;
import gk.gkquizgame.util.AppData;
import gk.gkquizgame.util.SupportUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * List adapter that shows the list items together with native ads.
 */

public class HomeAdapter extends NativeAdsListAdapter {

    public static final int ITEM_NORMAL = 0;         // Normal Item type used for the normal  items
    public static final int ITEM_NATIVE_AD = 1;      // view type used for the Ad Items

    private ArrayList<ListBean> homeBeen;      // array list of main data object
    private OnClick onClick;        // on click handler
    private Context context;

    private OnLoadMore onLoadMore;
    private OnNextLoad onNextLoad;
    private int imageRes = 0;
    private int maxId = 0;
    private HashMap<Integer, String> categoryNames;
    private boolean isDate = true;

    // This is Main Constructor of the class which take array list of Model Class "ListBean" , OnClick for handling the itemClick event
    public HomeAdapter(ArrayList<ListBean> arrayList, OnClick onClick, OnLoadMore onLoadMore, OnNextLoad nextLoad, Activity activity) {
        // The load-more callback captures the constructor parameter, not the field, because fields
        // cannot be used before super() returns. A null onLoadMore makes the callback do nothing.
        super(activity, arrayList, R.layout.ads_native_unified_card, new OnCustomLoadMore() {
            @Override
            public void onLoadMore() {
                if (onLoadMore != null)
                    onLoadMore.onCustomLoadMore();
            }
        });

        this.homeBeen = arrayList;
        this.onClick = onClick;
        context = activity;
        this.onLoadMore = onLoadMore;
        this.onNextLoad = nextLoad;
        this.categoryNames = AppData.getInstance().getCategoryNames();

    }

    /**
     * Also read when holders are created: rows built while it was false keep the category line
     * hidden even after it is set back to true.
     */
    public void setDate(boolean date) {
        isDate = date;
    }


    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public void setMaxId(int maxId) {
        this.maxId = maxId;
    }

    @Override
    protected RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {

        // this get the viewHolder defines at the bottom of the file
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article, parent, false);
        return new ArticleViewHolder(view, onClick);
    }

    @Override
    protected void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ArticleViewHolder) {
            ArticleViewHolder notifyHolder = (ArticleViewHolder) holder;

            // Positions at or beyond the list size are left unbound instead of throwing.
            if (homeBeen.size() > position) {

                // here getting instance of model class from array list
                ListBean bean = homeBeen.get(position);
                notifyHolder.position = position;

                // setting the item text to the textview
                notifyHolder.title.setText(bean.getText());

                if (isDate) {// setting the date and category as per in the model class instance
                    // The name is looked up by sub-category id. With no name found the row shows
                    // the date alone; otherwise it shows the date, "  |  " and the trimmed name.
                    String categoryName = categoryNames.get(bean.getSubCatId());
                    notifyHolder.category.setText(bean.getDate() + (!SupportUtil.isEmptyOrNull(categoryName) ? "  |  " + categoryName.trim() : ""));
                }
                // Zero means no default image was set, so the layout's own image stays.
                if (imageRes != 0) {
                    // it will set the default image to the imageView
                    notifyHolder.mainImage.setImageResource(imageRes);
                }

                // Set on every bind, since recycled rows would otherwise keep the previous item's
                // color.
                notifyHolder.title.setTextColor(bean.isRead() ? Color.GRAY : Color.BLACK);

                // Fires on each bind of a row whose id is below maxId, so it can run many times
                // while scrolling.
                if (maxId > bean.getId()) {
                    if (onNextLoad != null)
                        onNextLoad.onNextLoad();
                }

            }
        }
    }

    // here is custom ViewHolder class
    class ArticleViewHolder extends ViewHolder implements View.OnClickListener {

        View mainView;
        View viewTrans;
        TextView title;
        TextView category;
        ImageView mainImage;
        OnClick onClick;
        int position;

        public ArticleViewHolder(View itemView, OnClick onClick) {
            super(itemView);
            this.onClick = onClick;
            title = itemView.findViewById(R.id.item_tv_title);
            category = itemView.findViewById(R.id.item_tv_category);
            mainImage = itemView.findViewById(R.id.item_iv_main);
            // isDate is read here, when the holder is created; views hidden here are never made
            // visible again by this holder.
            if (!isDate) {
                itemView.findViewById(R.id.v_divider).setVisibility(View.GONE);
                category.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // passes the position of the clicked item in RecyclerView to the click handler
            onClick.onCustomItemClick(position);
        }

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

    // Interface for Custom on click
    public interface OnClick {
        void onCustomItemClick(int position);
    }

    // Interface for load more data
    public interface OnLoadMore {
        void onCustomLoadMore();
    }

    // Interface for load next data
    public interface OnNextLoad {
        void onNextLoad();
    }
}
