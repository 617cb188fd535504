/*
 * Only an online count, read through getOnline_number, with no setter.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;

public class LivePeople implements Serializable {
    private int online_number;

    public int getOnline_number() { return online_number; }
}
