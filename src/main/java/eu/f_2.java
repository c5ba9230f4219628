package eu;

import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver;

/** RxJava's CallbackCompletableObserver (final) under its obfuscated name; without an error handler it uses the missing-error one. */
public final class f_2 implements CompletableObserver, Disposable {
    private final CallbackCompletableObserver observer;

    public f_2(Action onComplete) {
        this(Functions.ON_ERROR_MISSING, onComplete);
    }

    public f_2(Consumer<? super Throwable> onError, Action onComplete) {
        observer = new CallbackCompletableObserver(onError, onComplete);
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
