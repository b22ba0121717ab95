/*
 * Holds the server's answer to a rank request as Gson maps it. The two counts are ints, so a key
 * missing from the JSON leaves 0, and a missing status leaves null; nothing here checks that the
 * rank lies within the total.
 */
package gk.gkquizgame.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Bean to store the rank of the user in a test: userTestRank out of totalCount results.
 */

public class TestRankBean {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("user_test_rank")
    @Expose
    private int userTestRank;

    @SerializedName("total_count")
    @Expose
    private int totalCount;


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getUserTestRank() {
        return userTestRank;
    }

    public void setUserTestRank(int userTestRank) {
        this.userTestRank = userTestRank;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
