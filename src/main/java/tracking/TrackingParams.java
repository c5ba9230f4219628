package tracking;

/** The session data handed to the crash reporter's native component when a session opens. */
public final class TrackingParams {
}
