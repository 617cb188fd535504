/*
 * A list of tag strings; getTagsList returns the stored list, and there is no setter.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;
import java.util.List;

public class HotWords implements Serializable {
    private List<String> tagsList;

    public List<String> getTagsList() { return tagsList; }
}
