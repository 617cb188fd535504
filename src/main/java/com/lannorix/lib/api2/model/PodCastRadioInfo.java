/*
 * Holds a list of Category entries, exposed by a getter with no setter.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;
import java.util.List;

public class PodCastRadioInfo implements Serializable {
    private List<Category> podCastRadioList;

    public List<Category> getPodCastRadioList() { return podCastRadioList; }
}
