package eu;

import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver;

/** RxJava's CallbackCompletableObserver (final) with the missing-error handler, under its obfuscated name. */
public final class f_2 implements CompletableObserver, Disposable {
    private final CallbackCompletableObserver observer;

    public f_2(Action onComplete) {
        observer = new CallbackCompletableObserver(Functions.ON_ERROR_MISSING, onComplete);
    }

    @Override
    public void onSubscribe(Disposable d) {
        observer.onSubscribe(d);
    }

    @Override
    public void onComplete() {
        observer.onComplete();
    }

    @Override
    public void onError(Throwable e) {
        observer.onError(e);
    }

    @Override
    public void dispose() {
        observer.dispose();
    }

    @Override
    public boolean isDisposed() {
        return observer.isDisposed();
    }
}
