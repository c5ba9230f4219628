package app.articledetails;

import com.google.gson.JsonElement;

public final class CollectionsLoadFunction implements au.c_2 {
    public final ArticleActionsPopup popup;

    @Override
    public final Object b(Object obj, Object obj2) {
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
