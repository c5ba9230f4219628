package cu;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.functions.Functions;

/** RxJava's Functions helpers under their obfuscated names. */
public final class a_2 {
    public static final Consumer<Object> d = Functions.emptyConsumer();

    private a_2() {
    }
}
