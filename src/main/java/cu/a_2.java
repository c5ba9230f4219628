package cu;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.functions.Functions;

/** RxJava's Functions helpers under their obfuscated names. */
public final class a_2 {
    public static final Consumer<Object> d = Functions.emptyConsumer();
    public static final m e = new m();

    private a_2() {
    }

    /** The error consumer used when no error handler was given (Functions.OnErrorMissingConsumer). */
    public static final class m implements Consumer<Throwable> {
        @Override
        public void accept(Throwable error) throws Throwable {
            Functions.ON_ERROR_MISSING.accept(error);
        }
    }
}
