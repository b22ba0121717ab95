package com.landelio.bean;

import com.midanix.BaseAdModelClass;

/**
 * A row of the MCQ mock-test lists. download is 1 downloaded, 0 not downloaded, anything else
 * hides the icon. Attempted, sync (its result synced) and resume (paused) give the test's state. Ad
 * rows have model id 1.
 */
public class MCQMockHomeBean extends BaseAdModelClass {

    private String title;
    private int subCatId;
    private int download;
    private boolean attempted;
    private boolean sync;
    private boolean resume;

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
        return attempted;
    }

    public void setAttempted(boolean attempted) {
        this.attempted = attempted;
    }

    public boolean isSync() {
        return sync;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }

    public boolean isResume() {
        return resume;
    }

    public void setResume(boolean resume) {
        this.resume = resume;
    }
}
