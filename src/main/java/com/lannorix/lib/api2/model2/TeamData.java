/*
 * Wraps the list of teams.
 */
package com.lannorix.lib.api2.model2;

import java.io.Serializable;
import java.util.ArrayList;

public class TeamData implements Serializable {
    /**
     * Declared as ArrayList and not as List.
     */
    private ArrayList<Team> team;

    public ArrayList<Team> getTeam() { return team; }
}
