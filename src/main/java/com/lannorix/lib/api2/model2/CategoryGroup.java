/*
 * Groups a category with its subcategories and a track type into one serializable value for
 * category screens.
 */
package com.lannorix.lib.api2.model2;

import com.lannorix.lib.api2.model.Category;
import com.lannorix.lib.api2.model.SubCategory;
import java.io.Serializable;
import java.util.List;

public class CategoryGroup implements Serializable {
    private Category category;
    /**
     * The setter stores the given list itself, so later changes made by the caller show up here;
     * it stays null when unset.
     */
    private List<SubCategory> subCategories;
    private int trackType;

    public Category getCategory() { return category; }
    public void setCategory(Category category) { this.category = category; }
    public List<SubCategory> getSubCategories() { return subCategories; }
    public void setSubCategories(List<SubCategory> subCategories) { this.subCategories = subCategories; }
    public int getTrackType() { return trackType; }
}
