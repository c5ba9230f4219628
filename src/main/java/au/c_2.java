package au;

import io.reactivex.rxjava3.functions.BiFunction;

/** RxJava BiFunction under its obfuscated name; apply hands on to b. */
public interface c_2<T1, T2, R> extends BiFunction<T1, T2, R> {
    R b(T1 first, T2 second);

    @Override
    default R apply(T1 first, T2 second) {
        return b(first, second);
    }
}
