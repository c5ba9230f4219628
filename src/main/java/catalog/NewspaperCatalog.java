package catalog;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.newspaperdirect.pressreader.android.core.catalog.CatalogItem;
import com.newspaperdirect.pressreader.android.core.net.ServiceRequest;

import app.AppContainer;
import common.NullableValue;
import io.reactivex.rxjava3.core.Single;

/** Loads newspapers of the catalog from the backend of the active service. */
public class NewspaperCatalog {
    public static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();

    /** The catalog item of that id; an empty value when the catalog has none. */
    public Single<NullableValue<CatalogItem>> loadNewspaper(String id) {
        ServiceRequest request = new ServiceRequest(AppContainer.get().getServiceManager().activeService(), "newspapers/" + id);
        return request.asResult()
                .map(json -> new NullableValue<>(json.isJsonNull() ? null : GSON.fromJson(json, CatalogItem.class)));
    }
}
