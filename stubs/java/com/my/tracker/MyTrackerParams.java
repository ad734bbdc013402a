package com.my.tracker;

import standin.Record;

/** Stand-in for MyTracker's parameters of the user. */
public class MyTrackerParams {
    public MyTrackerParams setCustomUserId(String id) {
        Record.call("MyTracker.setCustomUserId", id);
        return this;
    }
}
