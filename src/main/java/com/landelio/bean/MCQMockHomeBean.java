package com.landelio.bean;

import com.midanix.BaseAdModelClass;

/**
 * A row of the MCQ mock-test lists. download is 1 downloaded, 0 not downloaded, anything else
 * hides the icon. Ad rows have model id 1.
 */
public class MCQMockHomeBean extends BaseAdModelClass {

    private String title;
    private int subCatId;
    private int download;
    private boolean isAttempted;
    private boolean isSync;
    private boolean isResume;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSubCatId() {
        return subCatId;
    }

    public void setSubCatId(int subCatId) {
        this.subCatId = subCatId;
    }

    public int getDownload() {
        return download;
    }

    public void setDownload(int download) {
        this.download = download;
    }

    public boolean isAttempted() {
        return isAttempted;
    }

    public void setAttempted(boolean attempted) {
        isAttempted = attempted;
    }

    public boolean isSync() {
        return isSync;
    }

    public void setSync(boolean sync) {
        isSync = sync;
    }

    public boolean isResume() {
        return isResume;
    }

    public void setResume(boolean resume) {
        isResume = resume;
    }
}
