/*
 * Presenter that checks trial eligibility for the active service and starts a trial, showing its
 * results in dialogs themed from its activity. Its CompositeDisposable holds the two event-bus
 * subscriptions made in the constructor and each eligibility load, so dispose clears them all
 * together.
 */
package app.trial;

import androidx.appcompat.view.ContextThemeWrapper;
import android.app.Activity;
import android.content.Context;

import com.newspaperdirect.manilatimes.R;
import com.newspaperdirect.pressreader.android.core.Service;

import java.util.Objects;

import javax.inject.Inject;

import account.SessionManager;
import account.TrialManager;
import bus.AppEventBus;
import callbacks.EventCallback;
import app.AppContainer;
import app.ComponentHolder;
import events.AccountUpdatedEvent;
import events.TrialActivatedEvent;
import navigation.RouterHelper;
import progress.ProgressTransformer;
import reactions.EventReaction;
import services.AccountService;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import services.ActiveService;

public final class TrialPresenter {
    public CompositeDisposable disposables = new CompositeDisposable();
    public final Activity activity;
    @Inject
    public AccountService accountService;
    public RouterHelper purchaseManager;
    @Inject
    public SessionManager sessionManager;
    @Inject
    public TrialManager trialManager;

    public TrialPresenter(Activity activity) {
        // AppContainer must exist before injection. Injection fills the three @Inject fields, and
        // purchaseManager is taken from the container's router.
        Objects.requireNonNull(AppContainer.get());
        ComponentHolder.component.inject(this);
        this.activity = activity;
        this.purchaseManager = AppContainer.get().router();
        // Both event listeners deliver on the main thread.
        this.disposables.add(AppEventBus.INSTANCE.listen(TrialActivatedEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new EventReaction(this, 2)));
        this.disposables.add(AppEventBus.INSTANCE.listen(AccountUpdatedEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new EventCallback(this, 4)));
    }

    public final void loadTrialEligibility(boolean skipConfirmation) {
        Service service = ActiveService.get();
        // The trial data loads on an io thread and is chained into the eligibility request for the
        // service read at call time. The result comes back on the main thread, with
        // ProgressTransformer showing progress while it runs. The boolean goes to
        // TrialEligibilityHandler, where true starts the trial without a confirmation dialog.
        this.disposables.add(this.accountService.loadTrialData().flatMap(new EligibilityRequestFunction(this, service)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(new ProgressTransformer<>(createThemedContext())).subscribe(new TrialEligibilityHandler(this, skipConfirmation), new TrialErrorConsumer(this, 0)));
    }

    public final TrialPresenter startTrial() {
        Service service = ActiveService.get();
        // A missing or anonymous service skips the eligibility check and opens purchase options
        // instead, with true as the last argument.
        if (service == null || service.isAnonymous()) {
            this.purchaseManager.showPurchaseOptions(RouterHelper.getRouterFragment(this.activity), null, true);
        } else {
            loadTrialEligibility(true);
        }
        return this;
    }

    public final void dispose() {
        // clear, unlike dispose on the container, keeps it usable, so a later loadTrialEligibility
        // still works after this call.
        this.disposables.clear();
    }

    public final Context createThemedContext() {
        return new ContextThemeWrapper(this.activity, R.style.Theme_Pressreader);
    }
}
