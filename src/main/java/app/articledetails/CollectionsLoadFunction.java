package app.articledetails;

import com.google.gson.JsonElement;
import io.reactivex.rxjava3.functions.BiFunction;

public final class CollectionsLoadFunction implements BiFunction {
    public final ArticleActionsPopup popup;

    @Override
    public final Object apply(Object obj, Object obj2) {
        ArticleActionsPopup articleActionsPopup = this.popup;
        JsonElement jsonElement = (JsonElement) obj;
        JsonElement jsonElement2 = (JsonElement) obj2;
        articleActionsPopup.extraJson = jsonElement2;
        articleActionsPopup.fillItems(jsonElement.getAsJsonObject().get("collections").getAsJsonArray(), jsonElement2);
        return jsonElement;
    }

    public CollectionsLoadFunction(ArticleActionsPopup articleActionsPopup) {
        this.popup = articleActionsPopup;
    }
}
