// Part of the backend stand-in (see BackendServer); not part of the app.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The books backend: the catalog of books (data/books/books.json) and the licence server. The licence
 * server is a gate that this stand-in keeps shut: it refuses every licence request, load and renewal.
 */
public final class BookEndpoints {
    private BookEndpoints() {
    }

    public static void register(BackendServer s) {
        s.get("books/{id}", r -> prepare(s, r));
        s.get("books/{id}/license/request", r -> refuse("grant a licence for", r));
        s.get("books/{id}/license", r -> refuse("load the licence of", r));
        s.get("books/{id}/license/renew", r -> refuse("renew the licence of", r));
    }

    /** The book's record, if the catalog has the book (and its sample, when sample=true is asked). */
    private static BackendServer.Response prepare(BackendServer s, BackendServer.Request r) throws Exception {
        for (JsonElement e : s.readJson("books/books.json").getAsJsonArray()) {
            JsonObject book = e.getAsJsonObject();
            if (!book.get("id").getAsString().equals(r.param("id"))) continue;
            if ("true".equals(r.param("sample")) && !book.get("sample").getAsBoolean()) {
                return BackendServer.error(404, "Book " + r.param("id") + " has no sample");
            }
            return BackendServer.json(book);
        }
        return BackendServer.error(404, "No book " + r.param("id"));
    }

    private static BackendServer.Response refuse(String what, BackendServer.Request r) {
        return BackendServer.error(403, "The licence server refused to " + what + " book " + r.param("id"));
    }
}
