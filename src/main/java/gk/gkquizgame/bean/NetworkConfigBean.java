package gk.gkquizgame.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Bean to store the network config json from server: the two API base URLs.
 */

public class NetworkConfigBean {

    @SerializedName("host_main")
    @Expose
    private String hostMain;

    @SerializedName("host_main_2")
    @Expose
    private String hostMain2;


    public String getHostMain() {
        return hostMain;
    }

    public void setHostMain(String hostMain) {
        this.hostMain = hostMain;
    }

    public String getHostMain2() {
        return hostMain2;
    }

    public void setHostMain2(String hostMain2) {
        this.hostMain2 = hostMain2;
    }
}
