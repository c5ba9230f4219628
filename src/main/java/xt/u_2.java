package xt;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.core.SingleTransformer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.functions.Consumer;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import kotlin.jvm.functions.Function1;
import org.reactivestreams.Publisher;
import sources.AsyncSource;

/** RxJava Single under its obfuscated name; each member hands on to the real operator. */
public class u_2<T> extends Single<T> implements AsyncSource<T> {
    private final SingleSource<T> source;

    public u_2(SingleSource<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        source.subscribe(observer);
    }

    public static <T> u_2<T> q(Callable<? extends T> callable) {
        return new u_2<>(Single.fromCallable(callable));
    }

    public static <T> u_2<T> r(T item) {
        return new u_2<>(Single.just(item));
    }

    public static <T> u_2<T> m(Throwable error) {
        return new u_2<>(Single.error(error));
    }

    public static <A, B, R> u_2<R> G(SingleSource<? extends A> first, SingleSource<? extends B> second,
                                     BiFunction<? super A, ? super B, ? extends R> zipper) {
        return new u_2<>(Single.zip(first, second, zipper));
    }

    public static <R> u_2<R> F(Iterable<? extends SingleSource<?>> sources, Function1<? super Object[], ? extends R> zipper) {
        return new u_2<>(Single.zip(sources, zipper::invoke));
    }

    public final <R> u_2<R> n(Function1<? super T, ? extends SingleSource<? extends R>> mapper) {
        return new u_2<>(flatMap(mapper::invoke));
    }

    public final <R> u_2<R> s(Function1<? super T, ? extends R> mapper) {
        return new u_2<>(map(mapper::invoke));
    }

    public final u_2<T> u(Function1<? super Throwable, ? extends SingleSource<? extends T>> fallback) {
        return new u_2<>(onErrorResumeNext(fallback::invoke));
    }

    public final u_2<T> y(Function1<? super Flowable<Throwable>, ? extends Publisher<?>> handler) {
        return new u_2<>(retryWhen(handler::invoke));
    }

    public final <R> o_2<R> p(Function1<? super T, ? extends ObservableSource<? extends R>> mapper) {
        return new o_2<>(flatMapObservable(mapper::invoke));
    }

    public final u_2<T> C(Scheduler scheduler) {
        return new u_2<>(subscribeOn(scheduler));
    }

    public final u_2<T> t(Scheduler scheduler) {
        return new u_2<>(observeOn(scheduler));
    }

    public final u_2<T> h(long time, TimeUnit unit) {
        return new u_2<>(delay(time, unit));
    }

    public final u_2<T> x() {
        return new u_2<>(hide());
    }

    public final <R> u_2<R> f(SingleTransformer<? super T, ? extends R> transformer) {
        return new u_2<>(compose(transformer));
    }

    public final Disposable A(Consumer<? super T> onSuccess, Consumer<? super Throwable> onError) {
        return subscribe(onSuccess, onError);
    }

    public final void b(SingleObserver<? super T> observer) {
        subscribe(observer);
    }
}
