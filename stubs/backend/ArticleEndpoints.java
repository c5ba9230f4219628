// Stand-in for the app's backend (see the class comment); not part of the app.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the app backend's article services: the user's collections, bookmarks, votes,
 * comments, sharing, page sets, follows, article requests and translations. Data comes from
 * data/articles/; what users change is kept per server, by profile ("guest" when anonymous).
 */
public final class ArticleEndpoints {
    private final BackendServer s;
    private final Map<String, Map<String, Set<String>>> memberships = new HashMap<>();
    private final Map<String, Set<String>> bookmarks = new HashMap<>(), follows = new HashMap<>(), voters = new HashMap<>();
    private final Map<String, JsonArray> comments = new HashMap<>();
    private final Map<String, JsonObject> pageSets = new HashMap<>();

    private ArticleEndpoints(BackendServer s) {
        this.s = s;
    }

    public static void register(BackendServer s) {
        ArticleEndpoints e = new ArticleEndpoints(s);
        s.get("collections", r -> BackendServer.json(r.profileId == null ? new JsonArray() : s.readJson("articles/collections.json").getAsJsonObject().get("collections")));
        s.get("collections/article", r -> e.articleCollections(r));
        s.get("collections/save", r -> e.saveToCollections(r));
        s.get("bookmarks/add", r -> e.bookmark(r));
        s.get("social/get", r -> e.social(r, false));
        s.get("social/vote", r -> e.social(r, true));
        s.get("comments", r -> BackendServer.json(e.comments(r.param("article"))));
        s.get("comments/add", r -> e.addComment(r));
        s.get("share", r -> e.share(r));
        s.get("pagesets/save", r -> e.savePageSet(r));
        s.get("pagesets/{id}", r -> e.pageSet(r.param("id")));
        s.get("follow", r -> e.follow(r));
        s.get("articles/submit", r -> e.article(r.param("id")) == null ? notFound(r.param("id")) : BackendServer.json("{\"submitted\":true}"));
        s.get("translate", r -> e.translate(r));
    }

    private static BackendServer.Response notFound(String what) {
        return BackendServer.error(404, "Not found: " + what);
    }

    private static BackendServer.Response signInNeeded() {
        return BackendServer.error(401, "Sign in first");
    }

    private static String who(BackendServer.Request r) {
        return r.profileId != null ? r.profileId : "guest";
    }

    private static Set<String> set(Map<String, Set<String>> map, String key) {
        return map.computeIfAbsent(key, k -> new LinkedHashSet<>());
    }

    private static JsonArray ids(Set<String> ids) {
        JsonArray array = new JsonArray();
        for (String id : ids) {
            JsonObject item = new JsonObject();
            item.addProperty("id", id);
            array.add(item);
        }
        return array;
    }

    JsonObject article(String id) throws Exception {
        return s.find("articles/articles.json", "id", id);
    }

    /** The collections each article of the profile is in, starting from the data file's. */
    private Map<String, Set<String>> memberships(String profile) throws Exception {
        Map<String, Set<String>> found = memberships.get(profile);
        if (found == null) {
            found = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry : s.readJson("articles/collections.json").getAsJsonObject().getAsJsonObject("articles").entrySet()) {
                for (JsonElement id : entry.getValue().getAsJsonArray()) set(found, entry.getKey()).add(id.getAsString());
            }
            memberships.put(profile, found);
        }
        return found;
    }

    private BackendServer.Response articleCollections(BackendServer.Request r) throws Exception {
        JsonObject answer = new JsonObject();
        answer.add("collections", ids(r.profileId == null ? Set.of() : set(memberships(r.profileId), r.param("id"))));
        return BackendServer.json(answer);
    }

    private BackendServer.Response saveToCollections(BackendServer.Request r) throws Exception {
        if (r.profileId == null) return signInNeeded();
        Set<String> chosen = set(memberships(r.profileId), r.param("article"));
        chosen.clear();
        for (String id : r.param("collections").split(",")) if (!id.isEmpty()) chosen.add(id);
        JsonObject answer = new JsonObject();
        answer.add("collections", ids(chosen));
        return BackendServer.json(answer);
    }

    private BackendServer.Response bookmark(BackendServer.Request r) throws Exception {
        if (article(r.param("id")) == null) return notFound(r.param("id"));
        set(bookmarks, who(r)).add(r.param("id"));
        return BackendServer.json(ids(bookmarks.get(who(r))));
    }

    /** {"payload": {votes, voted}}; a vote counts once per profile. */
    private BackendServer.Response social(BackendServer.Request r, boolean vote) throws Exception {
        String id = r.param("id");
        JsonObject article = article(id);
        if (article == null) return notFound(id);
        if (vote && r.profileId == null) return signInNeeded();
        if (vote) set(voters, id).add(r.profileId);
        JsonObject payload = new JsonObject();
        payload.addProperty("votes", article.get("votes").getAsInt() + set(voters, id).size());
        payload.addProperty("voted", set(voters, id).contains(r.profileId));
        JsonObject answer = new JsonObject();
        answer.add("payload", payload);
        return BackendServer.json(answer);
    }

    private JsonArray comments(String articleId) throws Exception {
        JsonArray found = comments.get(articleId);
        if (found == null) {
            JsonElement given = s.readJson("articles/comments.json").getAsJsonObject().get(articleId);
            found = given != null ? given.getAsJsonArray().deepCopy() : new JsonArray();
            comments.put(articleId, found);
        }
        return found;
    }

    private BackendServer.Response addComment(BackendServer.Request r) throws Exception {
        if (r.profileId == null) return signInNeeded();
        JsonArray thread = comments(r.param("article"));
        JsonObject comment = new JsonObject();
        comment.addProperty("id", "m" + (thread.size() + 1));
        comment.addProperty("author", r.profileId);
        comment.addProperty("text", r.param("text"));
        if (r.param("image") != null) comment.addProperty("image", r.param("image"));
        thread.add(comment);
        return BackendServer.json(thread);
    }

    /** {title, text, url} of an article, of a page set, or of the chosen pages of a publication in the catalog. */
    private BackendServer.Response share(BackendServer.Request r) throws Exception {
        String base = "http://localhost:" + s.port() + "/";
        JsonObject answer = new JsonObject();
        if (r.param("article") != null) {
            JsonObject article = article(r.param("article"));
            if (article == null) return notFound(r.param("article"));
            answer.addProperty("title", article.get("title").getAsString());
            answer.addProperty("text", article.getAsJsonObject("publication").get("title").getAsString());
            answer.addProperty("url", base + "articles/" + r.param("article"));
        } else if (r.param("pageSet") == null && r.param("publication") != null) {
            JsonObject publication = s.find("newspapers/catalog.json", "id", r.param("publication"));
            if (publication == null) return notFound(r.param("publication"));
            answer.addProperty("title", publication.get("title").getAsString());
            answer.addProperty("text", "Pages " + r.param("pages"));
            answer.addProperty("url", base + "newspapers/" + r.param("publication") + "?pages=" + r.param("pages"));
        } else {
            JsonObject pageSet = find(r.param("pageSet"));
            if (pageSet == null) return notFound(r.param("pageSet"));
            answer.addProperty("title", pageSet.get("title").getAsString());
            answer.addProperty("text", "Pages " + pageSet.get("pages"));
            answer.addProperty("url", base + "pagesets/" + r.param("pageSet"));
        }
        return BackendServer.json(answer);
    }

    private JsonObject find(String pageSetId) throws Exception {
        if (pageSets.isEmpty()) {
            for (JsonElement pageSet : s.readJson("articles/pagesets.json").getAsJsonArray()) {
                pageSets.put(pageSet.getAsJsonObject().get("id").getAsString(), pageSet.getAsJsonObject());
            }
        }
        return pageSetId == null ? null : pageSets.get(pageSetId);
    }

    private BackendServer.Response pageSet(String id) throws Exception {
        JsonObject pageSet = find(id);
        return pageSet == null ? notFound(id) : BackendServer.json(pageSet);
    }

    /** Saves the pages as the given page set (or a new one) in the chosen collections. */
    private BackendServer.Response savePageSet(BackendServer.Request r) throws Exception {
        if (r.profileId == null) return signInNeeded();
        JsonObject pageSet = find(r.param("id"));
        if (pageSet == null) {
            pageSet = new JsonObject();
            pageSet.addProperty("id", "p" + (pageSets.size() + 1));
            pageSet.addProperty("title", r.param("publication") + " pages");
            pageSet.addProperty("publication", r.param("publication"));
            pageSets.put(pageSet.get("id").getAsString(), pageSet);
        }
        JsonArray pages = new JsonArray();
        for (String page : r.param("pages").split(",")) if (!page.isEmpty()) pages.add(Integer.parseInt(page));
        pageSet.add("pages", pages);
        Set<String> chosen = new LinkedHashSet<>();
        for (String id : r.param("collections").split(",")) if (!id.isEmpty()) chosen.add(id);
        pageSet.add("collections", ids(chosen));
        return BackendServer.json(pageSet);
    }

    /** {id, following}; "follow"/"unfollow" change it for a signed-in profile, no action reads it. */
    private BackendServer.Response follow(BackendServer.Request r) {
        String id = r.param("id"), action = r.param("action");
        if (action != null && r.profileId == null) return signInNeeded();
        if ("follow".equals(action)) set(follows, r.profileId).add(id);
        else if ("unfollow".equals(action)) set(follows, r.profileId).remove(id);
        else if (action != null) return BackendServer.error(400, "Unknown action " + action);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", id);
        answer.addProperty("following", set(follows, who(r)).contains(id));
        return BackendServer.json(answer);
    }

    /** The article in the language asked for; 404 when there is no such translation. */
    private BackendServer.Response translate(BackendServer.Request r) throws Exception {
        JsonObject article = article(r.param("id"));
        if (article == null) return notFound(r.param("id"));
        JsonElement translation = article.getAsJsonObject("translations").get(r.param("lang"));
        if (translation == null) return BackendServer.error(404, "No translation into " + r.param("lang"));
        JsonObject translated = article.deepCopy();
        translated.remove("translations");
        for (Map.Entry<String, JsonElement> field : translation.getAsJsonObject().entrySet()) translated.add(field.getKey(), field.getValue());
        return BackendServer.json(translated);
    }
}
