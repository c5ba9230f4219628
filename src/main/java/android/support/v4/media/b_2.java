package android.support.v4.media;

/** App helper outlined by the shrinker into a library package: starts a message. */
public final class b_2 {
    private b_2() {
    }

    public static StringBuilder a(String start) {
        return new StringBuilder(start);
    }
}
