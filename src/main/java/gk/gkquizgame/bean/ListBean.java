package gk.gkquizgame.bean;

import com.midanix.BaseAdModelClass;

/**
 * A row of the article list. isRead tells whether the article has been read; an ad row has
 * model id 1 and the id of the article before it.
 */

public class ListBean extends BaseAdModelClass {

    private int id;
    private String text;
    private String date;
    private int subCatId;
    private boolean isRead;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getSubCatId() {
        return subCatId;
    }

    public void setSubCatId(int subCatId) {
        this.subCatId = subCatId;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }
}
