/*
 * Holds a program schedule and the index of the program now playing.
 */
package com.lannorix.lib.api2.model2;

import java.io.Serializable;
import java.util.List;

public class LiveDetail implements Serializable {
    /**
     * An index into data_list; nothing checks it against the list's size, so callers must bound it
     * before calling get.
     */
    private int current_position;
    private List<LiveProgram> data_list;

    public int getCurrent_position() { return current_position; }
    public List<LiveProgram> getData_list() { return data_list; }
}
