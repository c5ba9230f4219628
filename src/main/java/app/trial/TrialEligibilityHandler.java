/*
 * Handles the loaded trial data: it either tells the user that no trial is possible or starts a
 * trial for a subscription that carries a promo campaign. The Quadruple holds a SparseArray, the
 * eligibility response, the subscription list and an unlimited flag, in that order. On refusal the
 * handler tracks it, shows one of two dialogs and posts TrialNotEligibleEvent. Otherwise a false
 * showConfirmation shows a confirmation dialog, and true starts the trial with no dialog.
 */
package app.trial;

import android.util.SparseArray;

import androidx.appcompat.app.AlertDialog;

import com.newspaperdirect.manilatimes.R;
import com.newspaperdirect.pressreader.android.banners.model.TrialEligibilityResponse;
import com.newspaperdirect.pressreader.android.registration.PromoCampaign;
import com.newspaperdirect.pressreader.android.registration.Subscription;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import bus.AppEventBus;
import app.AppContainer;
import events.TrialNotEligibleEvent;
import utils.Quadruple;
import utils.TextTemplate;
import io.reactivex.rxjava3.functions.Consumer;

public final class TrialEligibilityHandler implements Consumer {
    public final TrialPresenter presenter;
    public final boolean showConfirmation;

    @Override
    public final void accept(Object obj) {
        Subscription subscription;
        TrialPresenter presenter = this.presenter;
        boolean showConfirmation = this.showConfirmation;
        // The casts expect the upstream to emit a Quadruple with these types, and the subscription
        // list must be non-null because it is iterated.
        Quadruple result = (Quadruple) obj;
        Objects.requireNonNull(presenter);
        SparseArray sparseArray = (SparseArray) result.first;
        TrialEligibilityResponse trialEligibilityResponse = (TrialEligibilityResponse) result.second;
        List subscriptions = (List) result.third;
        // Picks the first subscription that carries a promo campaign.
        Iterator it = subscriptions.iterator();
        while (true) {
            if (!it.hasNext()) {
                subscription = null;
                break;
            }
            subscription = (Subscription) it.next();
            if (subscription.promoCampaign != null) {
                break;
            }
        }
        // A trial is refused when the response is not eligible. It is also refused when no
        // subscription has a promo campaign, even if the response says eligible.
        if (subscription == null || !trialEligibilityResponse.eligible) {
            Boolean unlimited = (Boolean) result.fourth;
            if (subscription == null) {
                Iterator it2 = subscriptions.iterator();
                while (true) {
                    if (!it2.hasNext()) {
                        break;
                    } else if (((Subscription) it2.next()).isDefault) {
                        break;
                    }
                }
            }
            AppContainer.get().getTrialTracker().trackNotEligible();
            // The fourth value is unboxed here, so it must be a non-null Boolean. True gives a
            // one-button dialog to start exploring. False asks a yes-or-no question, with each
            // answer and the dismissal handled by its own presenter listener.
            if (unlimited) {
                AlertDialog.Builder builder = new AlertDialog.Builder(presenter.createThemedContext());
                builder.setTitle(R.string.trial_error_eligibility_title);
                builder.setMessage(R.string.trial_error_eligibility_unlimited);
                builder.setNegativeButton(R.string.trial_error_eligibility_unlimited_start_exploring, new StartExploringClickListener(presenter));
                builder.setOnDismissListener(new UnlimitedDialogDismissListener(presenter));
                builder.show();
            } else {
                AlertDialog.Builder builder2 = new AlertDialog.Builder(presenter.createThemedContext());
                builder2.setTitle(R.string.trial_error_eligibility_title);
                builder2.setMessage(R.string.trial_error_eligibility);
                builder2.setPositiveButton(R.string.btn_yes, new EligibilityYesClickListener(presenter));
                builder2.setNegativeButton(R.string.btn_no, new EligibilityNoClickListener(presenter));
                builder2.setOnDismissListener(new EligibilityDialogDismissListener(presenter));
                builder2.show();
            }
            // The event is posted right after a dialog is shown, not after the user answers it.
            AppEventBus.INSTANCE.post(new TrialNotEligibleEvent());
        } else if (!showConfirmation) {
            TrialEligibilityResponse confirmedResponse = (TrialEligibilityResponse) result.second;
            String template = presenter.activity.getString(R.string.pressreader_7day_trial_2018_ConfirmationBody);
            PromoCampaign promoCampaign = subscription.promoCampaign;
            HashMap<String, String> values = new HashMap<>();
            // The template's price, duration and start-date placeholders are filled from the
            // chosen subscription and its campaign before TextTemplate builds the message.
            values.put("{price}", subscription.price);
            if (promoCampaign != null) {
                Calendar calendar = Calendar.getInstance();
                // Adding to Calendar.DATE gives the date durationDays from today. With 7 days the
                // dialog shows the date a week ahead, as day, short month and year in the device
                // locale.
                calendar.add(Calendar.DATE, promoCampaign.durationDays);
                values.put("{duration}", String.valueOf(promoCampaign.durationDays));
                values.put("{start_date}", new SimpleDateFormat("d MMM yyyy", Locale.getDefault()).format(calendar.getTime()));
            } else {
                values.put("{duration}", "");
                values.put("{start_date}", "");
            }
            String message = TextTemplate.fill(template, values);
            AlertDialog.Builder builder3 = new AlertDialog.Builder(presenter.createThemedContext(), R.style.Theme_Pressreader_Info_Dialog_Alert);
            builder3.setTitle(R.string.pressreader_7day_trial_2018_ConfirmationTitle);
            builder3.setMessage(message);
            // OK starts the trial with the chosen subscription and the eligibility response. The
            // Cancel button and a back-press cancel each go to their own presenter listener.
            builder3.setPositiveButton(R.string.pressreader_7day_trial_2018_ConfirmationOK, new StartTrialClickListener(presenter, subscription, confirmedResponse));
            builder3.setNegativeButton(R.string.pressreader_7day_trial_2018_ConfirmationCancel, new TrialCancelClickListener(presenter, 0));
            builder3.setOnCancelListener(new ConfirmationCancelListener(presenter));
            builder3.show();
        }
        else {
            // Runs the same start-trial code as the dialog's OK button, without a dialog, so a
            // trial started through TrialPresenter.startTrial skips the confirmation.
            new StartTrialClickListener(presenter, subscription, trialEligibilityResponse).onClick(null, android.content.DialogInterface.BUTTON_POSITIVE);
        }
    }

    public TrialEligibilityHandler(TrialPresenter trialPresenter, boolean showConfirmation) {
        this.presenter = trialPresenter;
        this.showConfirmation = showConfirmation;
    }
}
