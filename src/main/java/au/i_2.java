package au;

import io.reactivex.rxjava3.functions.Function;

/** RxJava Function under its obfuscated name. */
public interface i_2<T, R> extends Function<T, R> {
}
