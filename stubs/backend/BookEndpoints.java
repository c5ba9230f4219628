// Part of the backend stand-in (see BackendServer); not part of the app.
package backend;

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
        JsonObject book = s.find("books/books.json", "id", r.param("id"));
        if (book == null) return BackendServer.error(404, "No book " + r.param("id"));
        if ("true".equals(r.param("sample")) && !book.get("sample").getAsBoolean()) {
            return BackendServer.error(404, "Book " + r.param("id") + " has no sample");
        }
        return BackendServer.json(book);
    }

    private static BackendServer.Response refuse(String what, BackendServer.Request r) {
        return BackendServer.error(403, "The licence server refused to " + what + " book " + r.param("id"));
    }
}
