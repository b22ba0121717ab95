// Stand-in for the MCQ library's SDK (com.mcq): its bookmark screen and its paid (billing) screen.
// Neither is available here; billing always answers unpaid.
package com.mcq;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class MCQSdk {

    private final Context context;

    public MCQSdk(Context context) {
        this.context = context.getApplicationContext();
    }

    public void openBookmarkActivity(Activity activity) {
        Toast.makeText(activity, "Bookmarks are not available", Toast.LENGTH_SHORT).show();
    }

    public boolean isPaid() {
        return false;
    }

    /**
     * Both paid screens (advanced MCQ category or not) end the same way: nothing is bought.
     */
    public void openPayActivity(boolean isAdvanceMCQCategoryType) {
        if (!isPaid()) {
            Toast.makeText(context, "Not purchased", Toast.LENGTH_SHORT).show();
        }
    }
}
