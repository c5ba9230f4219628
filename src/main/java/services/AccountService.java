/*
 * Loads the trial subscription plans from the active service and maps the JSON array into a
 * SparseArray keyed by each plan's id.
 */
package services;

import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.newspaperdirect.pressreader.android.core.net.ServiceRequest;
import com.newspaperdirect.pressreader.android.registration.Subscription;
import io.reactivex.rxjava3.core.Single;


/** The account's backend calls. */
public final class AccountService {
    /** The subscription plans offered to the current service's account, keyed by plan id. */
    public Single<SparseArray<Subscription>> loadTrialData() {
        return new ServiceRequest(ActiveService.get(), "trial/plans").execute().map(json -> {
            SparseArray<Subscription> plans = new SparseArray<>();
            for (JsonElement element : json.getAsJsonArray()) {
                Subscription plan = new Gson().fromJson(element, Subscription.class);
                // Plans that share an id overwrite each other, so the last one in the answer wins.
                plans.put(plan.id, plan);
            }
            return plans;
        });
    }
}
