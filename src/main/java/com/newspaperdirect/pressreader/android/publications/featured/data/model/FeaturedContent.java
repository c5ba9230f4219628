package com.newspaperdirect.pressreader.android.publications.featured.data.model;

/** Content featured on the start screen. */
public class FeaturedContent {
    /** A featured document, opened in the reader like an issue. */
    public static class Document {
        public String id;
    }
}
