package adapters;

import javax.inject.Provider;

import app.crash.NativeSessionDelegate;
import app.crash.NativeSessionRouter;
import common.CrashReporter;
import deferred.DeferredProvider;

/** The native component became available: the router forwards to it from now on. */
public final class ListenerAdapter implements DeferredProvider.Handler<NativeSessionDelegate> {
    public final NativeSessionRouter router;

    public ListenerAdapter(NativeSessionRouter router) {
        this.router = router;
    }

    @Override
    public void handle(Provider<NativeSessionDelegate> provider) {
        CrashReporter.logger.debug("Native component is available");
        router.delegate.set(provider.get());
    }
}
