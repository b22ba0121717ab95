package gk.gkquizgame.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Bean to store the success response json from server
 */

public class SuccessBean {

    /**
     * Gson fills this from the "isinsert" key; the value stays a string.
     */
    @SerializedName("isinsert")
    @Expose
    private String isinsert;


    public String getIsinsert() {
        return isinsert;
    }

    public void setIsinsert(String isinsert) {
        this.isinsert = isinsert;
    }
}
