/*
 * Gson fills this from the leader board reply, matching each field to the JSON key named in its
 * SerializedName. The Expose marks matter only when Gson is built to exclude fields without them.
 */
package gk.gkquizgame.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Bean to store the leader board from server: the users ranked by points and their count.
 */

public class LeaderBoardDataBean {

    @SerializedName("status")
    @Expose
    private String status;

    /**
     * A reply without this key leaves it at 0.
     */
    @SerializedName("total_count")
    @Expose
    private int totalCount;

    /**
     * Null when the reply has no "data" key, so callers get null, not an empty list.
     */
    @SerializedName("data")
    @Expose
    private List<UserLeaderBoardBean> data;


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<UserLeaderBoardBean> getData() {
        return data;
    }

    public void setData(List<UserLeaderBoardBean> data) {
        this.data = data;
    }
}
