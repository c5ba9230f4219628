package com.newspaperdirect.pressreader.android.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/** The backend's answer about one issue: whether the account may have it, its store product and the publication's issue dates. */
public class GetIssuesResponse implements Serializable {
    public String publicationId;
    public String title;
    public Date issueDate;
    public boolean free;
    public boolean available;
    public String productId;
    public ArrayList<Date> issues;
}
