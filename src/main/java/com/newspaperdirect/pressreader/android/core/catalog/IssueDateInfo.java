package com.newspaperdirect.pressreader.android.core.catalog;

import java.util.Date;

/** One issue date of a publication. */
public class IssueDateInfo {
    public Date date;

    public IssueDateInfo(Date date) {
        this.date = date;
    }
}
