package sources;

import io.reactivex.rxjava3.core.SingleSource;

/** An RxJava SingleSource; xt.u_2 is one. */
public interface AsyncSource<T> extends SingleSource<T> {
}
