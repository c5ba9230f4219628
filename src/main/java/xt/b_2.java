package xt;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.core.Scheduler;

/** RxJava Completable under its obfuscated name; each member hands on to the real operator. */
public class b_2 extends Completable {
    private final CompletableSource source;

    public b_2(CompletableSource source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        source.subscribe(observer);
    }

    public final b_2 p(Scheduler scheduler) {
        return new b_2(observeOn(scheduler));
    }

    public final b_2 v(Scheduler scheduler) {
        return new b_2(subscribeOn(scheduler));
    }

    public final void a(CompletableObserver observer) {
        subscribe(observer);
    }
}
