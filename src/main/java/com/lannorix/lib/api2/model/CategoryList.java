/*
 * Groups categories into three lists, named for subscribed, unsubscribed and hot, plus recommended
 * teams from model2. Each getter returns the stored list itself, so edits by a caller change this
 * object. The hot categories and the teams have no setter here.
 */
package com.lannorix.lib.api2.model;

import com.lannorix.lib.api2.model2.Team;
import java.io.Serializable;
import java.util.ArrayList;

public class CategoryList implements Serializable {
    private ArrayList<Category> subcribeCategoryList;
    private ArrayList<Category> unSubcribeCategoryList;
    private ArrayList<Category> hotCategoryList;
    private ArrayList<Team> recommendTeam;

    public ArrayList<Category> getSubcribeCategoryList() { return subcribeCategoryList; }
    public void setSubcribeCategoryList(ArrayList<Category> subcribeCategoryList) { this.subcribeCategoryList = subcribeCategoryList; }
    public ArrayList<Category> getUnSubcribeCategoryList() { return unSubcribeCategoryList; }
    public void setUnSubcribeCategoryList(ArrayList<Category> unSubcribeCategoryList) { this.unSubcribeCategoryList = unSubcribeCategoryList; }
    public ArrayList<Category> getHotCategoryList() { return hotCategoryList; }
    public ArrayList<Team> getRecommendTeam() { return recommendTeam; }
}
