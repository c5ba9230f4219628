package xt;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import kotlin.jvm.functions.Function1;

/** RxJava Observable under its obfuscated name; each member hands on to the real operator. */
public class o_2<T> extends Observable<T> {
    private final ObservableSource<T> source;

    public o_2(ObservableSource<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribe(observer);
    }

    public static <T> o_2<T> m(T item) {
        return new o_2<>(Observable.just(item));
    }

    public final o_2<T> j(Scheduler scheduler) {
        return new o_2<>(observeOn(scheduler));
    }

    public final <R> o_2<R> j(Function1<? super T, ? extends R> mapper) {
        return new o_2<>(map(mapper::invoke));
    }

    public final Disposable k(Consumer<? super T> onNext) {
        return subscribe(onNext);
    }
}
