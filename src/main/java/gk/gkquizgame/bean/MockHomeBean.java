package gk.gkquizgame.bean;

import com.midanix.BaseAdModelClass;

/**
 * A row of the mock test list. download is 0 not downloaded, 1 downloaded, 2 cancelled; date holds
 * the raw yyyy-MM-dd of a dated test. Ad rows have model id 1.
 */

public class MockHomeBean extends BaseAdModelClass {

    private int id;
    private String title;
    private String date;
    private int subCatId;
    private boolean isAttempted;
    private boolean isSync;
    private int download;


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

    public boolean isAttempted() {
        return isAttempted;
    }

    public void setAttempted(boolean isAttempted) {
        this.isAttempted = isAttempted;
    }

    public boolean isSync() {
        return isSync;
    }

    public void setSync(boolean isSync) {
        this.isSync = isSync;
    }

    public int getDownload() {
        return download;
    }

    public void setDownload(int download) {
        this.download = download;
    }
}
