/*
 * Works as an RxJava step that takes plans keyed by int id and asks the backend's
 * trial/eligibility endpoint. It emits one Quadruple of the original plans, the parsed eligibility
 * answer, the plans as a flat list and whether the session already has unlimited access.
 */
package app.trial;

import android.util.SparseArray;

import com.google.gson.Gson;
import com.newspaperdirect.pressreader.android.banners.model.TrialEligibilityResponse;
import com.newspaperdirect.pressreader.android.core.Service;
import com.newspaperdirect.pressreader.android.core.net.ServiceRequest;
import com.newspaperdirect.pressreader.android.registration.Subscription;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.functions.Function;
import utils.Quadruple;

/** Asks the backend whether the service's account may start a trial; answers (plans by id, eligibility, plans, unlimited access). */
public final class EligibilityRequestFunction implements Function<SparseArray<Subscription>, SingleSource<Quadruple>> {
    public final TrialPresenter presenter;
    public final Service service;

    public EligibilityRequestFunction(TrialPresenter presenter, Service service) {
        this.presenter = presenter;
        this.service = service;
    }

    @Override
    public SingleSource<Quadruple> apply(SparseArray<Subscription> plans) {
        // The SparseArray's values are copied out in ascending key order, so later steps can walk
        // a plain list.
        List<Subscription> subscriptions = new ArrayList<>();
        for (int i = 0; i < plans.size(); i++) {
            subscriptions.add(plans.valueAt(i));
        }
        // Read once before the request, so the flag reflects the session at call time.
        boolean unlimited = presenter.sessionManager.hasUnlimitedAccess();
        return new ServiceRequest(service, "trial/eligibility").execute()
                .map(json -> new Quadruple<>(plans, new Gson().fromJson(json, TrialEligibilityResponse.class), subscriptions, unlimited));
    }
}
