/*
 * Registers GET search routes and two XML commands on a BackendServer, and each answer reads its
 * JSON file from data/search/ again on every request. Most routes go through matching, which keeps
 * the array entries whose named field (or the entry itself, when no field is named) holds the
 * query case-insensitively, skips offset such entries and keeps at most limit. Book search asks
 * for one entry past the limit to learn whether a next page exists, and publication search adds
 * sorted facet lists. The issue-date commands read their arguments from the XML body, sort dates
 * newest first by string order and page them with skip and limit.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

/**
 * Stands in for the app backend's search services: catalog, article, interest and book search, query
 * suggestions and the issue-date commands. Answers are computed from the files in data/search/.
 */
public final class SearchEndpoints {
    private SearchEndpoints() {}

    public static void register(BackendServer s) {
        s.get("search/publications", r -> publications(s, r));
        s.get("search/articles", r -> articles(s, r));
        s.get("search/suggestions", r -> BackendServer.json(matching(s, "search/suggestions.json", null, r.param("q"), 0, 10)));
        s.get("search/interests", r -> BackendServer.json(matching(s, "search/interests.json", "value", "", 0, number(r, "limit", 10))));
        s.get("search/interest-suggestions", r -> BackendServer.json(
                matching(s, "search/interests.json", "value", r.param("q"), number(r, "offset", 0), number(r, "limit", 20))));
        s.get("search/books", r -> books(s, r));
        s.command("get-issue-dates", r -> issueDates(s, r, false));
        s.command("get-multiple-issue-dates", r -> issueDates(s, r, true));
    }

    private static int number(BackendServer.Request r, String name, int fallback) {
        String value = r.param(name);
        return value == null ? fallback : Integer.parseInt(value);
    }

    private static boolean contains(String text, String query) {
        return query == null || text.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT));
    }

    private static String field(JsonElement e, String name) {
        return name == null ? e.getAsString() : e.getAsJsonObject().get(name).getAsString();
    }

    /** Entries whose field holds the query, from offset, at most limit. */
    private static JsonArray matching(BackendServer s, String file, String name, String query, int offset, int limit) throws Exception {
        JsonArray result = new JsonArray();
        int seen = 0;
        for (JsonElement e : s.readJson(file).getAsJsonArray()) {
            if (!contains(field(e, name), query) || seen++ < offset) continue;
            if (result.size() == limit) break;
            result.add(e);
        }
        return result;
    }

    private static BackendServer.Response publications(BackendServer s, BackendServer.Request r) throws Exception {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : matching(s, "search/catalog.json", "title", r.param("q"), 0, Integer.MAX_VALUE)) found.add(e.getAsJsonObject());
        if ("Title".equals(r.param("sort"))) found.sort(Comparator.comparing(o -> o.get("title").getAsString()));
        JsonObject answer = new JsonObject();
        JsonArray newspapers = new JsonArray();
        for (JsonObject o : found) {
            JsonObject paper = new JsonObject();
            paper.add("cid", o.get("cid"));
            paper.add("title", o.get("title"));
            newspapers.add(paper);
        }
        answer.add("newspapers", newspapers);
        for (String facet : Arrays.asList("country", "category", "language")) {
            TreeSet<String> values = new TreeSet<>();
            for (JsonObject o : found) values.add(o.get(facet).getAsString());
            JsonArray list = new JsonArray();
            values.forEach(list::add);
            answer.add(facet.equals("country") ? "countries" : facet.equals("category") ? "categories" : "languages", list);
        }
        return BackendServer.json(answer);
    }

    /** Pages are numbered from 1; continuationToken names the next page. */
    private static BackendServer.Response articles(BackendServer s, BackendServer.Request r) throws Exception {
        String query = r.param("q");
        int limit = number(r, "limit", 20), page = number(r, "page", 1);
        JsonObject answer = new JsonObject();
        answer.add("items", matching(s, "search/articles.json", "title", query, (page - 1) * limit, limit));
        answer.addProperty("continuationToken", page + 1);
        JsonArray tokens = new JsonArray();
        for (String word : query.toLowerCase(Locale.ROOT).split("\\s+")) if (!word.isEmpty()) tokens.add(word);
        answer.add("queryTokens", tokens);
        return BackendServer.json(answer);
    }

    /** pageToken is the offset of the page; nextPageToken is absent after the last page. */
    private static BackendServer.Response books(BackendServer s, BackendServer.Request r) throws Exception {
        int limit = number(r, "limit", 20), offset = number(r, "pageToken", 0);
        JsonArray items = matching(s, "search/books.json", "title", r.param("q"), offset, limit + 1);
        JsonObject answer = new JsonObject();
        if (items.size() > limit) {
            items.remove(limit);
            answer.addProperty("nextPageToken", String.valueOf(offset + limit));
        }
        answer.add("items", items);
        return BackendServer.json(answer);
    }

    /** Dates of the titles named, up to end-date, newest first, after skip, at most limit / page-size. */
    private static BackendServer.Response issueDates(BackendServer s, BackendServer.Request r, boolean multiple) throws Exception {
        List<String> cids = Arrays.asList((multiple ? r.arg("CIDs") : r.arg("CID")).split(","));
        String end = r.arg("end-date");
        String limit = r.arg(multiple ? "page-size" : "limit");
        List<String[]> dates = new ArrayList<>();
        for (JsonElement e : s.readJson("search/catalog.json").getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (!cids.contains(o.get("cid").getAsString())) continue;
            for (JsonElement d : o.getAsJsonArray("issues")) {
                if (end == null || d.getAsString().compareTo(end) <= 0) dates.add(new String[] {o.get("cid").getAsString(), d.getAsString()});
            }
        }
        dates.sort((a, b) -> b[1].compareTo(a[1]));
        int from = Math.min(dates.size(), r.arg("skip") == null ? 0 : Integer.parseInt(r.arg("skip")));
        int to = limit == null ? dates.size() : Math.min(dates.size(), from + Integer.parseInt(limit));
        StringBuilder xml = new StringBuilder("<result>");
        for (String[] d : dates.subList(from, to)) {
            xml.append(multiple ? "<date cid=\"" + d[0] + "\">" : "<date>").append(d[1]).append("</date>");
        }
        return BackendServer.xml(xml.append("</result>").toString());
    }
}
