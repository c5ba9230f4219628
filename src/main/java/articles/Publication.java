/*
 * Reads a publication's key, title and icon through Article.text, so a missing or JSON-null field
 * becomes null instead of failing.
 */
package articles;

import com.google.gson.JsonObject;

/** The publication an article comes from: {key, title, icon}. */
public class Publication {
    private final String key;
    private final String title;
    private final String icon;

    public Publication(JsonObject json) {
        key = Article.text(json, "key");
        title = Article.text(json, "title");
        icon = Article.text(json, "icon");
    }

    public String getKey() { return key; }

    public String getTitle() { return title; }

    public String getIcon() { return icon; }
}
