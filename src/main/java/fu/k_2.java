package fu;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.SingleSource;
import xt.b_2;

/** Completable that completes when the given Single succeeds (RxJava's CompletableFromSingle). */
public final class k_2<T> extends b_2 {
    public k_2(SingleSource<T> single) {
        super(Completable.fromSingle(single));
    }
}
