/*
 * Describes one subcategory by int id, title, and type and value strings, plus a CategoryGroup
 * from the model2 package.
 */
package com.lannorix.lib.api2.model;

import com.lannorix.lib.api2.model2.CategoryGroup;
import java.io.Serializable;

public class SubCategory implements Serializable {
    private int id;
    private String title;
    private String type;
    private String value;
    /**
     * Has no setter, so callers can read the group but not replace it.
     */
    private CategoryGroup categoryGroup;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public CategoryGroup getCategoryGroup() { return categoryGroup; }
}
