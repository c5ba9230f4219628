package registry;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Provider;

import deferred.DeferredProvider;

/** A deferred value: handlers registered before it is set run, in order, when it is set; later ones run at once. */
public final class DeferredRegistry<T> implements DeferredProvider<T>, Provider<T> {
    private final List<DeferredProvider.Handler<T>> waiting = new ArrayList<>();
    private T value;

    public void whenAvailable(DeferredProvider.Handler<T> handler) {
        synchronized (this) {
            if (value == null) {
                waiting.add(handler);
                return;
            }
        }
        handler.handle(this);
    }

    /** The value arrives: the waiting handlers run, in the order they were registered. */
    public void provide(T value) {
        List<DeferredProvider.Handler<T>> ready;
        synchronized (this) {
            this.value = value;
            ready = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (DeferredProvider.Handler<T> handler : ready) {
            handler.handle(this);
        }
    }

    @Override
    public synchronized T get() {
        return value;
    }
}
