package i00;

import timber.log.Timber;

/** The Timber logger under its obfuscated name: d logs a throwable as an error, k a warning message. */
public final class a_2 {
    public static final a_2 a = new a_2();

    private a_2() {
    }

    public void d(Throwable error) {
        Timber.e(error);
    }

    public void k(String message) {
        Timber.w(message);
    }
}
