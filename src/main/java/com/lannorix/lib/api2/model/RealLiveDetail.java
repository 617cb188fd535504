/*
 * Pairs the current live program with a list of LiveProgram entries; both have getters only.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;
import java.util.List;

public class RealLiveDetail implements Serializable {
    private RealLiveProgram cur_data;
    private List<LiveProgram> data_list;

    public RealLiveProgram getCur_data() { return cur_data; }
    public List<LiveProgram> getData_list() { return data_list; }
}
