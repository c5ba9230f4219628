package deferred;

import javax.inject.Provider;

/** A value that becomes available later. */
public interface DeferredProvider<T> {
    /** Called once the value is available. */
    interface Handler<T> {
        void handle(Provider<T> provider);
    }
}
