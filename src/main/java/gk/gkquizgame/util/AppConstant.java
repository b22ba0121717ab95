package gk.gkquizgame.util;

import gk.gkquizgame.R;

/**
 * Fixed values shared by the screens.
 */
public class AppConstant {

    /**
     * Images of the home grid, in the order of the home_cat_name array.
     */
    public static final int[] IMAGE_RES = {R.drawable.home_cat_1, R.drawable.home_cat_2, R.drawable.home_cat_3,
            R.drawable.home_cat_4, R.drawable.home_cat_5, R.drawable.home_cat_6, R.drawable.home_cat_7,
            R.drawable.home_cat_8, R.drawable.home_cat_9, R.drawable.home_cat_10};
}
