/*
 * Builds a Single that, on the io scheduler, fetches the active service's orders, passes each
 * element through PurchaseFlow.keepInLibrary, and emits how many elements there were.
 */
package requests;

import com.google.gson.JsonElement;
import com.newspaperdirect.pressreader.android.core.GetIssuesResponse;
import com.newspaperdirect.pressreader.android.core.Service;
import com.newspaperdirect.pressreader.android.core.net.ServiceRequest;

import app.AppContainer;
import catalog.NewspaperCatalog;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;
import purchase.PurchaseFlow;

/** Reloads the account's ordered issues from the backend into the library; emits how many there are. */
public final class RequestObservable {
    public static Single<Integer> create() {
        // The service is read when create is called, not on subscribe, so a later change of
        // service does not affect this Single.
        Service service = AppContainer.get().getServiceManager().activeService();
        return new ServiceRequest(service, "newspapers/orders").execute()
                .map(json -> {
                    int count = 0;
                    // The answer must be a JSON array. count includes orders already in the
                    // library, which keepInLibrary leaves alone; for example, three orders with
                    // two already kept emit 3.
                    for (JsonElement order : json.getAsJsonArray()) {
                        PurchaseFlow.keepInLibrary(NewspaperCatalog.GSON.fromJson(order, GetIssuesResponse.class), service.getName());
                        count++;
                    }
                    return count;
                })
                .subscribeOn(Schedulers.io());
    }
}
