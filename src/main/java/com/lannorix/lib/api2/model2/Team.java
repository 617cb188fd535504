/*
 * Wraps a list of categories for one team.
 */
package com.lannorix.lib.api2.model2;

import com.lannorix.lib.api2.model.Category;
import java.io.Serializable;
import java.util.List;

public class Team implements Serializable {
    private List<Category> data_list;

    public List<Category> getData_list() { return data_list; }
}
