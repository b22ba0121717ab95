/*
 * Holds one leader-board row as Gson maps it from the keys user_id, name, photo_url, rank and
 * points, with field names keeping the snake_case keys. A missing numeric key leaves 0 and a
 * missing text key null.
 */
package gk.gkquizgame.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Bean to store one user of the leader board.
 */

public class UserLeaderBoardBean {

    @SerializedName("user_id")
    @Expose
    private int user_id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("photo_url")
    @Expose
    private String photo_url;

    @SerializedName("rank")
    @Expose
    private int rank;

    @SerializedName("points")
    @Expose
    private int points;


    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * There is no setter for this value, so only Gson fills it.
     */
    public String getPhoto_url() {
        return photo_url;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }
}
