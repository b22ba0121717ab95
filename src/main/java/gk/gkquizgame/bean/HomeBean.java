/*
 * Holds one article page's id, title, body text, favourite and read flags, and two extra strings.
 * Values go in through the setters. readDetails and applyOnline can be set, but this class has no
 * getter for them.
 */
package gk.gkquizgame.bean;

import com.midanix.BaseAdModelClass;

/**
 * One article page of the detail pager. Ad pages have model id 1.
 */

public class HomeBean extends BaseAdModelClass {

    private int id;
    private String title;
    private String desc;
    /**
     * Both flags are false until a setter changes them.
     */
    private boolean isFav;
    private boolean isRead;
    private String readDetails;
    private String applyOnline;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isFav() {
        return isFav;
    }

    public void setFav(boolean isFav) {
        this.isFav = isFav;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    public void setReadDetails(String readDetails) {
        this.readDetails = readDetails;
    }

    public void setApplyOnline(String applyOnline) {
        this.applyOnline = applyOnline;
    }
}
