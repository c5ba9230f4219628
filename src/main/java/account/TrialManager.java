package account;

import com.google.gson.JsonElement;
import com.newspaperdirect.pressreader.android.core.Service;
import com.newspaperdirect.pressreader.android.core.net.ServiceRequest;
import com.newspaperdirect.pressreader.android.registration.Subscription;
import io.reactivex.rxjava3.core.Single;


/** Starts free trials on the backend. */
public final class TrialManager {
    /** Starts the trial that comes with the plan for the service's account; the backend refuses accounts that are not eligible. */
    public Single<JsonElement> startTrial(Service service, Subscription plan) {
        ServiceRequest request = new ServiceRequest(service, "trial/start");
        request.addParam("plan", String.valueOf(plan.id));
        return request.execute();
    }
}
