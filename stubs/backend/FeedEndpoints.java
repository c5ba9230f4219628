package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * Stands in for the app backend's feed services: feeds, collections, articles by id (optionally
 * translated), article search and the latest issue of a service. Answers are computed from the files
 * in data/feeds/.
 */
public final class FeedEndpoints {
    private FeedEndpoints() {}

    public static void register(BackendServer s) {
        s.get("v1/articles", r -> articles(s, r));
        s.get("v1/feed/{name}", r -> items(s.readJson("feeds/feeds.json").getAsJsonObject().get(r.param("name"))));
        s.get("v1/profiles/{profileId}/feed",
                r -> items(s.readJson("feeds/feeds.json").getAsJsonObject().getAsJsonObject("profiles").get(r.param("profileId"))));
        s.get("users/{profileId}/collections/{id}/items", r -> collection(s, r));
        s.get("v1/search", r -> search(s, r));
        s.get("v1/issues/latest", r -> latestIssue(s, r));
    }

    private static JsonObject item(String id) {
        JsonObject item = new JsonObject();
        item.addProperty("Id", id);
        item.addProperty("Type", 1);
        return item;
    }

    /** {"items": [...]} for a list of article ids; 404 for an unknown feed. */
    private static BackendServer.Response items(JsonElement ids) {
        if (ids == null) return BackendServer.error(404, "No such feed");
        JsonArray items = new JsonArray();
        for (JsonElement id : ids.getAsJsonArray()) items.add(item(id.getAsString()));
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        return BackendServer.json(answer);
    }

    /** The articles named in ids (comma separated), in that order; with lang, in that language where a translation exists. */
    private static BackendServer.Response articles(BackendServer s, BackendServer.Request r) throws Exception {
        String lang = r.param("lang");
        JsonArray answer = new JsonArray();
        for (String id : r.param("ids").split(",")) {
            JsonObject found = id.isEmpty() ? null : s.find("feeds/articles.json", "Id", id);
            if (found == null) continue;
            JsonObject copy = found.deepCopy();
            JsonObject translations = (JsonObject) copy.remove("Translations");
            if (lang != null && translations != null && translations.has(lang)) {
                copy.add("Title", translations.getAsJsonObject(lang).get("Title"));
                copy.addProperty("Language", lang);
            }
            answer.add(copy);
        }
        return BackendServer.json(answer);
    }

    /** A page of a user's collection: startToken is the offset, nextToken is "" after the last page. Only the user may read it. */
    private static BackendServer.Response collection(BackendServer s, BackendServer.Request r) throws Exception {
        String profileId = r.param("profileId");
        if (!profileId.equals(r.profileId)) return BackendServer.error(403, "Not signed in as " + profileId);
        JsonObject collections = s.readJson("feeds/collections.json").getAsJsonObject().getAsJsonObject(profileId);
        JsonArray ids = collections == null || !collections.has(r.param("id")) ? new JsonArray() : collections.getAsJsonArray(r.param("id"));
        String token = r.param("startToken");
        int start = token == null || token.isEmpty() ? 0 : Integer.parseInt(token);
        int end = Math.min(ids.size(), start + Integer.parseInt(r.param("limit")));
        JsonArray items = new JsonArray();
        for (int i = start; i < end; i++) items.add(item(ids.get(i).getAsString()));
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        answer.addProperty("nextToken", end < ids.size() ? String.valueOf(end) : "");
        return BackendServer.json(answer);
    }

    /** Regions of the articles whose title holds q, from offset, at most limit. */
    private static BackendServer.Response search(BackendServer s, BackendServer.Request r) throws Exception {
        String query = r.param("q").toLowerCase(Locale.ROOT);
        int offset = Integer.parseInt(r.param("offset")), limit = Integer.parseInt(r.param("limit")), seen = 0;
        JsonArray answer = new JsonArray();
        for (JsonElement e : s.readJson("feeds/articles.json").getAsJsonArray()) {
            JsonObject a = e.getAsJsonObject();
            if (!a.get("Title").getAsString().toLowerCase(Locale.ROOT).contains(query) || seen++ < offset) continue;
            if (answer.size() == limit) break;
            JsonObject region = new JsonObject();
            region.add("RegionId", a.get("Id"));
            answer.add(region);
        }
        return BackendServer.json(answer);
    }

    /** The newest issue of the service named. */
    private static BackendServer.Response latestIssue(BackendServer s, BackendServer.Request r) throws Exception {
        JsonElement issues = s.readJson("feeds/issues.json").getAsJsonObject().get(r.param("service"));
        JsonObject latest = null;
        for (JsonElement e : issues == null ? new JsonArray() : issues.getAsJsonArray()) {
            JsonObject issue = e.getAsJsonObject();
            if (latest == null || issue.get("issueDate").getAsString().compareTo(latest.get("issueDate").getAsString()) > 0) latest = issue;
        }
        return latest == null ? BackendServer.error(404, "No issue for " + r.param("service")) : BackendServer.json(latest);
    }
}
