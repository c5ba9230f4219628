package account;

import com.google.gson.JsonElement;
import com.newspaperdirect.pressreader.android.core.Service;
import com.newspaperdirect.pressreader.android.core.net.ServiceRequest;
import com.newspaperdirect.pressreader.android.registration.Subscription;

import xt.u_2;

/** Starts free trials on the backend. */
public final class TrialManager {
    /** Starts the trial that comes with the plan for the service's account; the backend refuses accounts that are not eligible. */
    public u_2<JsonElement> startTrial(Service service, Subscription plan) {
        ServiceRequest request = new ServiceRequest(service, "trial/start");
        request.addParam("plan", String.valueOf(plan.id));
        return request.execute();
    }
}
