/*
 * Lists a category's past quiz results, each row showing the result's title plus the category name
 * and date. Completed results show the score as correct answers over questions, plus the time
 * taken; others show a not-completed marker instead. A retake button and the row itself both
 * report through OnCustomClick, with a flag telling whether to show the result.
 */
package gk.gkquizgame.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gk.gkquizgame.R;
import gk.gkquizgame.bean.ResultBean;

import java.util.ArrayList;

public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ViewHolder> {

    private ArrayList<ResultBean> resultBeen;
    private OnCustomClick onCustomClick;
    private String catName;

    public ResultAdapter(ArrayList<ResultBean> resultBeen, OnCustomClick onCustomClick, String catName) {
        this.resultBeen = resultBeen;
        this.onCustomClick = onCustomClick;
        this.catName = catName;
    }

    public interface OnCustomClick {
        /**
         * showResult is true for a tap on a completed row and false for a retake tap.
         */
        void onCustomItemClick(int position, boolean showResult);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_result, parent, false);
        return new ArticleViewHolder(view, onCustomClick);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder instanceof ArticleViewHolder) {
            ArticleViewHolder articleViewHolder = (ArticleViewHolder) holder;
            ResultBean bean = resultBeen.get(position);
            articleViewHolder.position = position;
            articleViewHolder.title.setText(bean.getTitle().trim());
            // The same category name prefixes every row, followed by the result's own date.
            articleViewHolder.category.setText(catName + " | " + bean.getDate());

            if (bean.isCompleted()) {
                // For example, 7 correct of 10 questions reads "7/10".
                articleViewHolder.score.setText(bean.getCorrectAns() + "/" + bean.getNumberQue());
                articleViewHolder.time.setText(bean.getTimeTaken());
                // Both visibilities are set in each branch, so a recycled row never shows both
                // blocks.
                articleViewHolder.resultData.setVisibility(View.VISIBLE);
                articleViewHolder.notCompleted.setVisibility(View.GONE);
            } else {
                articleViewHolder.resultData.setVisibility(View.GONE);
                articleViewHolder.notCompleted.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return resultBeen.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    class ArticleViewHolder extends ViewHolder implements View.OnClickListener {

        TextView title, category, score, time;
        View notCompleted, resultData;
        /**
         * Set on bind; onClick uses it to fetch the bean and to report the tap.
         */
        int position;
        OnCustomClick onClick;

        public ArticleViewHolder(View itemView, OnCustomClick onClick) {
            super(itemView);
            this.onClick = onClick;
            title = itemView.findViewById(R.id.item_tv_title);
            category = itemView.findViewById(R.id.item_tv_cat);
            score = itemView.findViewById(R.id.item_tv_score);
            time = itemView.findViewById(R.id.item_tv_time);
            notCompleted = itemView.findViewById(R.id.item_tv_not_complete);
            resultData = itemView.findViewById(R.id.ll_result_data);
            itemView.setOnClickListener(this);
            itemView.findViewById(R.id.bt_retake).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Retake fires whether or not the result is completed, while a row tap on an
            // unfinished result does nothing.
            if (view.getId() == R.id.bt_retake)
                onClick.onCustomItemClick(position, false);
            else {
                ResultBean bean = resultBeen.get(position);
                if (bean.isCompleted())
                    onClick.onCustomItemClick(position, true);
            }
        }
    }
}
