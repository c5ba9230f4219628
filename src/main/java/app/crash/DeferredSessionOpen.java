/*
 * Captures the four arguments of an open-session call and replays them unchanged when the deferred
 * provider calls handle with access to the native component.
 */
package app.crash;

import javax.inject.Provider;

import deferred.DeferredProvider;
import tracking.TrackingParams;

/** An open-session request kept until the native component is available, then handed to it. */
public final class DeferredSessionOpen implements DeferredProvider.Handler<NativeSessionDelegate> {
    public final String sessionId;
    public final String generator;
    public final long timestamp;
    public final TrackingParams trackingParams;

    public DeferredSessionOpen(String sessionId, String generator, long timestamp, TrackingParams trackingParams) {
        this.sessionId = sessionId;
        this.generator = generator;
        this.timestamp = timestamp;
        this.trackingParams = trackingParams;
    }

    @Override
    public void handle(Provider<NativeSessionDelegate> provider) {
        // The delegate is fetched from the provider only now, at handle time, not when the request
        // was built.
        provider.get().deferOpenSession(sessionId, generator, timestamp, trackingParams);
    }
}
