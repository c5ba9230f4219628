package model;

import com.google.gson.JsonObject;

/** One block of an article's text: {id, role, text}. */
public class ArticleItem {
    public int id;
    public String text;
    public CharSequence styledText;
    private final String role;

    public ArticleItem(JsonObject json) {
        id = json.get("id").getAsInt();
        role = json.has("role") ? json.get("role").getAsString() : null;
        text = json.get("text").getAsString();
        styledText = text;
    }

    public ArticleItem(ArticleItem other) {
        id = other.id;
        role = other.role;
        copyFrom(other);
    }

    public String getRole() { return role; }

    /** Takes the other item's text, keeping this item's id and role. */
    public void copyFrom(ArticleItem other) {
        text = other.text;
        styledText = other.styledText;
    }
}
