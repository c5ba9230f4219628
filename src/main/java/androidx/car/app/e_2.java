package androidx.car.app;

import i00.a_2;
import timber.log.Timber;

/** App helper outlined by the shrinker into a library package: tags the next log line and starts its message. */
public final class e_2 {
    private e_2() {
    }

    public static StringBuilder a(a_2 log, String tag, String prefix) {
        Timber.tag(tag);
        return new StringBuilder(prefix);
    }
}
