/*
 * Wraps one page of items in a single list; SearchAll.addData later sorts those items by class.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;
import java.util.List;

public class PageResult<T> implements Serializable {
    private List<T> dataList;

    public List<T> getDataList() { return dataList; }
    public void setDataList(List<T> dataList) { this.dataList = dataList; }
}
