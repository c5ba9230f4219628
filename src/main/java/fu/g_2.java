package fu;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.functions.Action;
import xt.b_2;

/** Completable that runs the action on subscription (RxJava's CompletableFromAction). */
public final class g_2 extends b_2 {
    public g_2(Action action) {
        super(Completable.fromAction(action));
    }
}
