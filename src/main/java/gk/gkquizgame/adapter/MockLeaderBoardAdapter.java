/*
 * Shows leaderboard rows with each user's photo, name, rank out of a total, and points. The row of
 * the user whose id was given to the constructor is tinted. The total comes from setTotalCount and
 * is read on each bind.
 */
package gk.gkquizgame.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import gk.gkquizgame.R;
import gk.gkquizgame.bean.UserLeaderBoardBean;
import gk.gkquizgame.util.SupportUtil;

import java.util.List;

public class MockLeaderBoardAdapter extends RecyclerView.Adapter<MockLeaderBoardAdapter.ViewHolder> {

    private List<UserLeaderBoardBean> children;
    Picasso picasso;

    /**
     * Denominator in the rank text. It stays 0 until setTotalCount is called, so rank 3 reads
     * "3/0", and "3/250" after setTotalCount(250).
     */
    private int totalCount;
    private int userId;
    private int colorBlue;


    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public MockLeaderBoardAdapter(Context context, List<UserLeaderBoardBean> children, int userId) {
        this.children = children;
        this.picasso = Picasso.get();
        this.userId = userId;
        // Parsed once and used as the highlight for the given user's row; other rows get white.
        colorBlue = Color.parseColor("#c4e5eb");
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvRank, tvPoint;
        ImageView ivMain;
        View view;
        int position;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.item_tv_title);
            tvRank = itemView.findViewById(R.id.item_tv_rank);
            tvPoint = itemView.findViewById(R.id.item_tv_points);
            ivMain = itemView.findViewById(R.id.item_iv_main);
            view = itemView.findViewById(R.id.ll_holder);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_mock_leader_board, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.position = position;
        UserLeaderBoardBean bean = children.get(position);
        // A null entry leaves the recycled row's old content in place.
        if (bean != null) {

            SupportUtil.loadUserImage(bean.getPhoto_url(), holder.ivMain, R.drawable.ic_person_black_24dp);

            String title = bean.getName();

            // A null or empty name shows as "User".
            if (SupportUtil.isEmptyOrNull(title))
                title = "User";

            holder.tvTitle.setText(title);
            holder.tvRank.setText(bean.getRank() + "/" + totalCount);
            holder.tvPoint.setText("" + bean.getPoints());
            // Rows are recycled, so the background is set in both cases to clear a highlight left
            // from another user.
            holder.view.setBackgroundColor((bean.getUser_id() == userId) ? colorBlue : Color.WHITE);
        }
    }

    @Override
    public int getItemCount() {
        return children.size();
    }
}
