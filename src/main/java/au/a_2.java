package au;

import io.reactivex.rxjava3.functions.Action;

/** RxJava Action under its obfuscated name. */
public interface a_2 extends Action {
}
