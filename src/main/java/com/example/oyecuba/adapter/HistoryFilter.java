package com.example.oyecuba.adapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Filter criteria for the history. clear() restores the initial state: null fields and empty
 * lists. The lists are emptied in place, so any reference held elsewhere sees them emptied.
 */
public class HistoryFilter {

    /**
     * Identification of recharge.
     */
    public String name = null;

    /**
     * Date start and date end.
     */
    public Date startDate = null;
    public Date endDate = null;

    /**
     * List of selected states and mounts.
     */
    public List<Object> states = new ArrayList<>();
    public List<Object> mounts = new ArrayList<>();


    /**
     * Default constructor.
     */
    public HistoryFilter () {

    }


    /**
     * Clear all filter values.
     */
    public void clear () {
        name = null;
        startDate = null;
        endDate = null;
        states.clear();
        mounts.clear();
    }

}
