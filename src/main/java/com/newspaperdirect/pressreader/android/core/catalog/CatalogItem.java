package com.newspaperdirect.pressreader.android.core.catalog;

import java.util.Date;

/** A publication of the catalog: id, title, kind and the date of its latest issue. */
public class CatalogItem {
    public enum Type { Newspaper, Magazine, Book, Document }

    public String id;
    public String title;
    public Type type;
    public Date latestIssueDate;

    public String getTitle() {
        return title;
    }
}
