package au;

import io.reactivex.rxjava3.functions.Consumer;

/** RxJava Consumer under its obfuscated name. */
public interface e_2<T> extends Consumer<T> {
}
