package zt;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * The app's one disposable container, over RxJava's CompositeDisposable (a final class). a/d are
 * the obfuscated names of add/clear; clearing leaves it usable for later adds.
 */
public final class CompositeDisposable {
    private final io.reactivex.rxjava3.disposables.CompositeDisposable disposables =
            new io.reactivex.rxjava3.disposables.CompositeDisposable();

    public boolean add(Disposable disposable) {
        return disposables.add(disposable);
    }

    public boolean a(Disposable disposable) {
        return add(disposable);
    }

    public void clear() {
        disposables.clear();
    }

    public void d() {
        clear();
    }
}
