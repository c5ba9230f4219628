/*
 * Disposes an Rx subscription; a null argument throws.
 */
package subscriptions;

import io.reactivex.rxjava3.disposables.Disposable;

public final class DisposableUtils {
    private DisposableUtils() {
    }

    public static void cancel(Disposable subscription) {
        subscription.dispose();
    }
}
