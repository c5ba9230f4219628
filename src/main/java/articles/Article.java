/*
 * Builds an article from the backend's JSON object and exposes it through getters. Optional text
 * fields go through text, which turns a missing or JSON-null member into null. The nested
 * publication, issue id, collection ids and items are parsed only when present. setCollections
 * later replaces the collection ids with those of the user's collections.
 */
package articles;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import bookmarks.UserCollection;
import model.ArticleItem;
import model.IssueInfo;

/** An article as the backend sends it: {id, title, issueKey, issueId, source, titleImage, commentsEnabled, publication, collections, items}. */
public class Article {
    private final String id;
    private final String title;
    private final String issueKey;
    private final String titleImage;
    private final boolean commentsEnabled;
    private final Publication publication;
    private Set<String> collectionIds;
    public IssueInfo issueInfo;
    public String sourceInfo;
    public ArrayList<ArticleItem> items = new ArrayList<>();

    public Article(JsonObject json) {
        // id is read directly, so an object without an id throws here instead of giving an article
        // with a null id.
        id = json.get("id").getAsString();
        title = text(json, "title");
        issueKey = text(json, "issueKey");
        titleImage = text(json, "titleImage");
        sourceInfo = text(json, "source");
        // A missing commentsEnabled counts as false.
        commentsEnabled = json.has("commentsEnabled") && json.get("commentsEnabled").getAsBoolean();
        publication = json.has("publication") ? new Publication(json.getAsJsonObject("publication")) : null;
        String issueId = text(json, "issueId");
        issueInfo = issueId == null ? null : new IssueInfo(issueId);
        // Without the key, collectionIds stays null rather than empty; isInCollection treats both
        // as not in a collection.
        if (json.has("collections")) {
            collectionIds = new HashSet<>();
            for (JsonElement collectionId : json.getAsJsonArray("collections")) collectionIds.add(collectionId.getAsString());
        }
        if (json.has("items")) {
            for (JsonElement item : json.getAsJsonArray("items")) items.add(new ArticleItem(item.getAsJsonObject()));
        }
    }

    static String text(JsonObject json, String name) {
        JsonElement value = json.get(name);
        // getAsString throws on an object or array, so these fields must be JSON primitives; a
        // number comes back as its text.
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    public String getId() { return id; }

    public String getTitle() { return title; }

    public String getIssueKey() { return issueKey; }

    public String getTitleImage() { return titleImage; }

    public Publication getPublication() { return publication; }

    public boolean isCommentsEnabled() { return commentsEnabled; }

    /** Translation states are kept per article content, whatever the language it is shown in. */
    public String getContentKey() { return id; }

    public List<ArticleItem> getItems() { return items; }

    public Set<String> getCollectionIds() { return collectionIds; }

    public boolean isInCollection() { return collectionIds != null && !collectionIds.isEmpty(); }

    public void setCollections(ArrayList<UserCollection> collections) {
        // A fresh set each time, so a null list leaves the ids empty rather than null.
        collectionIds = new HashSet<>();
        if (collections != null) for (UserCollection collection : collections) collectionIds.add(collection.getId());
    }
}
