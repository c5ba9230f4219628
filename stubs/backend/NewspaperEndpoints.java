// Stand-in for the app's backend (see BackendServer): the newspaper catalog and issue orders.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Publications come from newspapers/catalog.json (id, title, type, product, issue dates, free dates).
 * An order gives an issue to the account when it is free or was ordered before; a store purchase
 * token cannot be confirmed here, so an order that carries one stays unpaid. Orders are kept per
 * profile for the life of the server.
 */
public final class NewspaperEndpoints {
    public static void register(BackendServer s) {
        Map<String, JsonArray> orders = new HashMap<>();
        s.get("newspapers/orders", r -> BackendServer.json(ordersOf(orders, r)));
        s.get("newspapers/{cid}", r -> {
            JsonObject p = publication(s, r.param("cid"));
            return BackendServer.json(p == null ? JsonNull.INSTANCE : catalogItem(p));
        });
        s.get("newspapers/{cid}/order", r -> order(s, orders, r));
    }

    private static JsonObject publication(BackendServer s, String cid) throws IOException {
        return s.find("newspapers/catalog.json", "id", cid);
    }

    private static JsonElement latest(JsonObject p) {
        JsonArray issues = p.getAsJsonArray("issues");
        String latest = null;
        for (JsonElement d : issues) {
            if (latest == null || d.getAsString().compareTo(latest) > 0) latest = d.getAsString();
        }
        return latest == null ? JsonNull.INSTANCE : new JsonPrimitive(latest);
    }

    private static JsonObject catalogItem(JsonObject p) {
        JsonObject item = new JsonObject();
        item.add("id", p.get("id"));
        item.add("title", p.get("title"));
        item.add("type", p.get("type"));
        item.add("latestIssueDate", latest(p));
        return item;
    }

    private static synchronized JsonArray ordersOf(Map<String, JsonArray> orders, BackendServer.Request r) {
        return orders.computeIfAbsent(r.profileId == null ? "" : r.profileId, k -> new JsonArray());
    }

    private static BackendServer.Response order(BackendServer s, Map<String, JsonArray> orders, BackendServer.Request r) throws IOException {
        String cid = r.param("cid");
        JsonObject p = publication(s, cid);
        JsonElement date = r.param("date") != null ? new JsonPrimitive(r.param("date")) : p == null ? null : latest(p);
        if (p == null || !p.getAsJsonArray("issues").contains(date)) {
            return BackendServer.error(404, "No issue " + cid + " of " + date);
        }
        JsonArray mine = ordersOf(orders, r);
        JsonObject issue = new JsonObject();
        issue.addProperty("publicationId", cid);
        issue.add("title", p.get("title"));
        issue.add("issueDate", date);
        issue.addProperty("free", p.getAsJsonArray("free").contains(date));
        issue.addProperty("available", true);
        synchronized (NewspaperEndpoints.class) {
            boolean ordered = mine.contains(issue);
            if (!ordered && issue.get("free").getAsBoolean()) {
                mine.add(issue.deepCopy());
                ordered = true;
            }
            issue.addProperty("available", ordered);
        }
        issue.add("productId", p.get("product"));
        issue.add("issues", p.get("issues"));
        return BackendServer.json(issue);
    }
}
