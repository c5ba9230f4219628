package app.library;

import util.MessageFormatter;

import io.reactivex.rxjava3.functions.Function;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

/**
 * Adapts a Kotlin Function1 to an RxJava Function. The result must be a Pair, or the cast throws.
 */
public final class PairFunctionAdapter implements Function{
    public final Function1 function;
    @Override public final Object apply(Object value) { return (Pair)MessageFormatter.invokeChecked(function,"$tmp0",value,"p0",value); }
    public PairFunctionAdapter(Function1 function){this.function = function; }
}
