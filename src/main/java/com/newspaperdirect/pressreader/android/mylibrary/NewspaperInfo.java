package com.newspaperdirect.pressreader.android.mylibrary;

import java.util.Date;

/** Names one issue of a newspaper: publication id, issue date, service and title. */
public class NewspaperInfo {
    public String newspaperId;
    public Date issueDate;
    public String serviceName;
    public String title;
}
