package gk.gkquizgame.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import gk.gkquizgame.R;

public class LevelAdapter extends RecyclerView.Adapter<LevelAdapter.ViewHolder> {

    private OnCustomClick onCustomClick;
    private int level;

    public int getLevel() {
        return level;
    }

    /**
     * Number of levels reached; rows at positions below it show as completed. No refresh is
     * triggered, so notify the adapter after changing it.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    public LevelAdapter(OnCustomClick onCustomClick) {
        this.onCustomClick = onCustomClick;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_level, parent, false);
        return new ArticleViewHolder(view, onCustomClick);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (holder instanceof ArticleViewHolder) {
            ArticleViewHolder notifyHolder = (ArticleViewHolder) holder;
            // Kept so the click reports the row last bound to this holder.
            notifyHolder.position = position;


            // Positions are 0-based and labels 1-based, so position 0 reads "Level 1".
            notifyHolder.textView.setText("Level " + (position + 1));
            // levels below the reached level are shown as completed, the rest as locked
            notifyHolder.mainImage.setImageResource(position < level ? R.drawable.correct : R.drawable.lock);
        }

    }

    @Override
    public int getItemCount() {
        // Always 16 rows, whatever the level. With level 3, levels 1 to 3 show the correct icon
        // and 4 to 16 the lock; any level of 16 or more marks them all.
        return 16;
    }


    class ArticleViewHolder extends ViewHolder implements View.OnClickListener {

        //Fields for a layout of each row
        TextView textView;
        ImageView mainImage;
        OnCustomClick onClick;
        int position;

        public ArticleViewHolder(View itemView, OnCustomClick onCustomClick) {
            super(itemView);
            this.onClick = onCustomClick;
            textView = itemView.findViewById(R.id.item_cat_tv);
            mainImage = itemView.findViewById(R.id.item_cat_iv);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // passes the position of the clicked item in RecyclerView to the click handler
            onClick.onCustomItemClick(position);
        }

    }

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


    public interface OnCustomClick {
        void onCustomItemClick(int position);
    }

}
