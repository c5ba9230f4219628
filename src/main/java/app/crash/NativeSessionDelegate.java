package app.crash;

import tracking.TrackingParams;

/** The crash reporter's native component: native crash sessions. */
public interface NativeSessionDelegate {
    NativeSession resolveSession(String sessionId);

    boolean isAvailable();

    boolean isSupported(String sessionId);

    /** Opens the native side of a session. */
    void deferOpenSession(String sessionId, String generator, long timestamp, TrackingParams trackingParams);
}
