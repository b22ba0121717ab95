package gk.gkquizgame.bean;

import com.midanix.BaseAdModelClass;

/**
 * A sub-category row of the home grids and category lists. Ad rows have model id 1.
 */

public class CategoryBean extends BaseAdModelClass {

    private int categoryId;
    private String categoryName;
    private int categoryImage;


    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getCategoryImage() {
        return categoryImage;
    }

    public void setCategoryImage(int categoryImage) {
        this.categoryImage = categoryImage;
    }
}
