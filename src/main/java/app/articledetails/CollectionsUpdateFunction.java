/*
 * Zip function that stores all collections in the popup's collectionsJson and lets fillItems merge
 * them with the article's own collections. It then passes the article's JSON on unchanged.
 */
package app.articledetails;

import com.google.gson.JsonElement;
import io.reactivex.rxjava3.functions.BiFunction;

public final class CollectionsUpdateFunction implements BiFunction<JsonElement, JsonElement, JsonElement> {
    public final ArticleActionsPopup popup;

    @Override
    public final JsonElement apply(JsonElement articleCollections, JsonElement allCollections) {
        popup.collectionsJson = allCollections;
        // articleCollections must be a JSON object holding a "collections" array. Otherwise Gson
        // or the null key lookup throws, and the zipped Single fails.
        popup.fillItems(articleCollections.getAsJsonObject().get("collections").getAsJsonArray(), allCollections);
        return articleCollections;
    }

    public CollectionsUpdateFunction(ArticleActionsPopup articleActionsPopup) {
        this.popup = articleActionsPopup;
    }
}
