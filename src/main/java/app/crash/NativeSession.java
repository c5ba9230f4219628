package app.crash;

/** A native crash session's files. */
public interface NativeSession {
}
