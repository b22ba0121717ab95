package gk.gkquizgame.util;

import gk.gkquizgame.AppApplication;

import java.util.HashMap;

/**
 * Process-wide data read once from the database: sub-category names by id, the images of each
 * category's sub-category list, and which categories already asked the server for new ids.
 */
public class AppData {

    private static AppData instance;
    private HashMap<Integer, String> categoryNames = new HashMap<>();
    private HashMap<Integer, String> categoryNamesEngMock = new HashMap<>();
    private final HashMap<Integer, int[]> imageRes = new HashMap<>();
    private final HashMap<Integer, Boolean> networkQue = new HashMap<>();

    private AppData() {
        imageRes.put(2, AppConstant.IMAGE_RES);
    }

    public static AppData getInstance() {
        if (instance == null) {
            instance = new AppData();
            // A screen opened first by an intent (CategoryActivity) still finds the data read.
            AppApplication.getInstance().init();
        }
        return instance;
    }

    public HashMap<Integer, String> getCategoryNames() {
        return categoryNames;
    }

    public void setCategoryNames(HashMap<Integer, String> categoryNames) {
        this.categoryNames = categoryNames;
    }

    public HashMap<Integer, String> getCategoryNamesEngMock() {
        return categoryNamesEngMock;
    }

    public void setCategoryNamesEngMock(HashMap<Integer, String> categoryNamesEngMock) {
        this.categoryNamesEngMock = categoryNamesEngMock;
    }

    public HashMap<Integer, int[]> getImageRes() {
        return imageRes;
    }

    public HashMap<Integer, Boolean> getNetworkQue() {
        return networkQue;
    }
}
