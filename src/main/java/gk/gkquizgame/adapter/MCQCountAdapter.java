/*
 * Shows one numbered bubble for each question, colored by that question's answer state, and marks
 * the current question. A tap passes the bubble's position to OnItemClick. dataAns must hold at
 * least totalQue entries, because every bound position reads its own entry.
 */
package gk.gkquizgame.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import gk.gkquizgame.R;

import java.util.ArrayList;

public class MCQCountAdapter extends RecyclerView.Adapter<MCQCountAdapter.MyViewHolder> {

    /**
     * Fixed at construction and returned as the item count.
     */
    int totalQue;
    /**
     * The current question counted from 1: with count 3, the marker shows under position 2, which
     * is labeled "3".
     */
    int count;
    private ArrayList<Integer> dataAns;
    OnItemClick onItemClick;

    /**
     * Neither setter notifies the adapter, so the caller must call notifyDataSetChanged for the
     * bubbles to redraw.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public void setDataAns(ArrayList<Integer> dataAns) {
        this.dataAns = dataAns;
    }

    public MCQCountAdapter(int currentPosition, int size, OnItemClick onItemClick, ArrayList<Integer> dataAns) {
        this.count = currentPosition;
        this.totalQue = size;
        this.onItemClick = onItemClick;
        this.dataAns = dataAns;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mcq_count, parent, false);
        return new MyViewHolder(view, viewType, onItemClick);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.title.setText((position + 1) + "");

        // Only one bubble shows the position marker; every other bubble hides it with GONE.
        holder.vPosition.setVisibility(position == count - 1 ? View.VISIBLE : View.GONE);
        handleMode(position, holder.title);

        holder.position = position;
    }

    // 0 = unanswered, 1 = correct, 2 = wrong
    private void handleMode(int position, View view) {

        // Any value other than 0, 1 or 2 sets no background.
        switch (dataAns.get(position)) {
            case 0:
                // Once count passes totalQue, unanswered bubbles get a green border; for example,
                // with totalQue 10 and count 11.
                view.setBackgroundResource(count > totalQue ? R.drawable.circle_white_green_border : R.drawable.circle_white);

                break;
            case 1:
                view.setBackgroundResource(R.drawable.circle_green);
                break;
            case 2:
                view.setBackgroundResource(R.drawable.circle_red);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return totalQue;
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView title;
        View vPosition;
        OnItemClick onItemClick;
        public int position;
        int color;

        public MyViewHolder(@NonNull View itemView, int viewType, OnItemClick onItemClick) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_adp_mcq_count);
            vPosition = itemView.findViewById(R.id.v_position);
            this.onItemClick = onItemClick;
            itemView.setOnClickListener(this);

            // getItemViewType is not overridden, so viewType is always 0 and the default text
            // color is captured.
            if (viewType == 0) {
                color = title.getCurrentTextColor();
            }
        }

        @Override
        public void onClick(View v) {
            // A null listener is allowed; taps are then ignored.
            if (onItemClick != null)
                onItemClick.OnItemClick(position);
        }
    }

    public interface OnItemClick {
        void OnItemClick(int position);
    }
}
