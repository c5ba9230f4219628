package app.trial;

import android.widget.Toast;

import com.newspaperdirect.manilatimes.R;

import io.reactivex.rxjava3.functions.Consumer;
import logging.AppLog;

/** A trial request failed (kind 0: the eligibility check, else starting the trial): logged and told to the user. */
public final class TrialErrorConsumer implements Consumer<Throwable> {
    public final TrialPresenter presenter;
    public final int kind;

    public TrialErrorConsumer(TrialPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public void accept(Throwable error) {
        AppLog.error(error);
        Toast.makeText(presenter.activity, kind == 0 ? R.string.trial_error_load : R.string.trial_error_start, Toast.LENGTH_LONG).show();
    }
}
