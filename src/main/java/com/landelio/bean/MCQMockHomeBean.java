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

    /**
     * The test's state. A row of this class is a test not yet attempted; a subclass that keeps the
     * state (attempted, its result synced, paused to resume) overrides these.
     */
    public boolean isAttempted() {
        return false;
    }

    public boolean isSync() {
        return false;
    }

    public boolean isResume() {
        return false;
    }
}
