package ju;

import io.reactivex.rxjava3.core.Observable;
import java.util.concurrent.Callable;
import xt.o_2;

/** Observable of the callable's result (RxJava's ObservableFromCallable). */
public final class p_2<T> extends o_2<T> {
    public p_2(Callable<? extends T> callable) {
        super(Observable.fromCallable(callable));
    }
}
