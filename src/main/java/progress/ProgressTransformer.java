/*
 * Makes one non-cancelable dialog per apply, shows it when the Single is subscribed, and dismisses
 * it in doFinally, which runs on success, error or dispose.
 */
package progress;

import android.app.ProgressDialog;
import android.content.Context;

import com.newspaperdirect.manilatimes.R;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.core.SingleTransformer;

/** Shows a progress dialog while the request runs (subscribe to result or dispose). */
public final class ProgressTransformer<T> implements SingleTransformer<T, T> {
    public final Context context;

    public ProgressTransformer(Context context) {
        this.context = context;
    }

    @Override
    public SingleSource<T> apply(Single<T> upstream) {
        // The dialog is made once per apply, so every subscription to the returned Single shares
        // it. Show and dismiss touch views and belong on the main thread.
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(context.getText(R.string.trial_progress));
        dialog.setCancelable(false);
        return upstream.doOnSubscribe(d -> dialog.show()).doFinally(dialog::dismiss);
    }
}
