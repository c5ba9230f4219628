/*
 * Routes native crash-session calls to a delegate that may arrive after construction. Until the
 * AtomicReference holds a delegate, resolveSession returns the shared no-op session and both
 * checks answer false. Opening a session does not go through the reference: the request is wrapped
 * in a DeferredSessionOpen and handed to the provider's registry through whenAvailable.
 */
package app.crash;

import androidx.annotation.NonNull;

import tracking.TrackingParams;

import java.util.concurrent.atomic.AtomicReference;

import adapters.ListenerAdapter;

import common.CrashReporter;

import deferred.DeferredProvider;

import registry.DeferredRegistry;

public final class NativeSessionRouter implements NativeSessionDelegate {
    public static final NoOpSession noOp = new NoOpSession();
    /**
     * Starts null and this class never sets it; the constructor registers a listener that receives
     * this router.
     */
    public final AtomicReference<NativeSessionDelegate> delegate = new AtomicReference<>(null);
    public final DeferredProvider<NativeSessionDelegate> delegateProvider;

    public NativeSessionRouter(DeferredProvider<NativeSessionDelegate> delegateProvider) {
        this.delegateProvider = delegateProvider;
        ((DeferredRegistry) delegateProvider).whenAvailable(new ListenerAdapter(this));
    }

    @Override
    @NonNull
    public final NativeSession resolveSession(@NonNull String sessionId) {
        // The reference is read once so the null check and the call use the same delegate even if
        // another thread changes it in between.
        NativeSessionDelegate current = this.delegate.get();
        return current == null ? noOp : current.resolveSession(sessionId);
    }

    @Override
    public final boolean isAvailable() {
        NativeSessionDelegate current = this.delegate.get();
        return current != null && current.isAvailable();
    }

    @Override
    public final boolean isSupported(@NonNull String sessionId) {
        NativeSessionDelegate current = this.delegate.get();
        return current != null && current.isSupported(sessionId);
    }

    @Override
    public final void deferOpenSession(@NonNull String sessionId, @NonNull String generator, long timestamp, @NonNull TrackingParams trackingParams) {
        CrashReporter.logger.debug("Deferring native open session: " + sessionId);
        ((DeferredRegistry) this.delegateProvider).whenAvailable(new DeferredSessionOpen(sessionId, generator, timestamp, trackingParams));
    }

    public static final class NoOpSession implements NativeSession {
    }
}
