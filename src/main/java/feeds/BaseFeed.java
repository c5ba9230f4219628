/*
 * Subclasses supply fetchPage, mostly through fetchItems, and a feed key. fetchItems runs the
 * request and parses the item list on the computation scheduler. It then asks for the article
 * bodies in one request and turns them into rows. processResult hands the rows on after the
 * language applier has touched each article. Subclasses may override buildParams to add request
 * parameters and processResult to post-process rows.
 */
package feeds;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.newspaperdirect.pressreader.android.core.Service;
import com.newspaperdirect.pressreader.android.core.analytics.customprofiles.ResponseMappers;
import com.newspaperdirect.pressreader.android.core.net.ServiceRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import feedmodel.ArticleItem;
import feedmodel.FeedItem;
import feedmodel.Article;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.Observable;

/**
 * A feed of articles from the backend: its answers list items (Type 1 = an article, by Id); the
 * articles are then requested by id (in the translation language when one is set) and shown as rows.
 */
public abstract class BaseFeed {
    /**
     * May be null: CachedFeed passes null, and HomeFeed and ProfileFeed accept a nullable service.
     */
    protected final Service service;
    /**
     * Sent as the lang parameter of the article request.
     */
    protected String mTranslationIso;
    protected LanguageApplier languageApplier;
    /**
     * Set when an answer arrives, before its items are parsed, so it means the backend answered
     * even if parsing fails later.
     */
    private boolean pageLoaded;

    public BaseFeed(Service service) {
        this.service = service;
    }

    public abstract Observable<List<FeedItem>> fetchPage();

    public abstract String getFeedKey();

    /** One page: the request's answer is {"items": [...]}. */
    protected Observable<List<FeedItem>> fetchItems(ServiceRequest request) {
        // Everything after the answer, including parsing and building rows, runs on the
        // computation scheduler.
        return request.execute().observeOn(Schedulers.computation()).flatMapObservable(answer -> {
            pageLoaded = true;
            return parseResponse(answer.getAsJsonObject().getAsJsonArray("items"), buildParams()).flatMapObservable(this::processResult);
        });
    }

    public HashMap<String, String> buildParams() {
        // Returns a fresh empty map on each call, so a caller may add to it without touching other
        // requests.
        return new HashMap<>();
    }

    /** The base processing: the language applier sees each article. */
    public Observable<List<FeedItem>> processResult(List<FeedItem> result) {
        // Articles are changed in place, so the rows carry the applied language; other row types
        // pass through untouched.
        if (languageApplier != null) {
            for (FeedItem item : result) {
                if (item instanceof ArticleItem) languageApplier.applyTo(((ArticleItem) item).getArticle());
            }
        }
        return Observable.just(result);
    }

    public Single<List<FeedItem>> parseResponse(JsonArray items, HashMap<String, String> params) {
        // Insertion order keeps the answer's order and drops repeated ids. For example, items
        // a(Type 1), b(Type 2), a(Type 1) give just a, and b is skipped because its Type is not 1.
        Set<String> ids = new LinkedHashSet<>();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            if (item.has("Id") && item.get("Type").getAsInt() == 1) ids.add(item.get("Id").getAsString());
        }
        return wrapResults(requestArticles(ids, params).map(ResponseMappers.responseMapper::invoke));
    }

    public Single<JsonElement> requestArticles(Set<String> ids, HashMap<String, String> params) {
        ServiceRequest request = new ServiceRequest(service, "v1/articles");
        // All ids go in one comma-joined value, such as a,b,c; the request is still sent when the
        // set is empty.
        request.addParam("ids", String.join(",", ids));
        request.addParam("lang", mTranslationIso);
        // The caller's parameters are added after ids and lang.
        for (Map.Entry<String, String> param : params.entrySet()) request.addParam(param.getKey(), param.getValue());
        return request.execute();
    }

    /** Turns a list of articles into rows. */
    public Single<List<FeedItem>> wrapResults(Single<?> articles) {
        // articleRows casts each element to Article, so the mapper must yield Article objects.
        return articles.map(list -> articleRows((List<?>) list));
    }

    public static List<FeedItem> articleRows(List<?> articles) {
        List<FeedItem> rows = new ArrayList<>();
        // Every row gets the same options: all four flags on and a 48 dp image.
        for (Object article : articles) rows.add(new ArticleItem((Article) article, new ArticleItem.Options(true, true, true, true, 48)));
        return rows;
    }

    public void reset() {
        // Clears only the loaded flag; the service, language and applier stay as they were.
        pageLoaded = false;
    }

    public boolean isLoaded() {
        return pageLoaded;
    }

    public void setLanguageApplier(LanguageApplier applier) {
        languageApplier = applier;
    }

    public void setTranslationIso(String iso) {
        mTranslationIso = iso;
    }
}
