package app.library;

import util.MessageFormatter;

import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.core.SingleSource;

import kotlin.jvm.functions.Function1;

/**
 * Adapts a Kotlin Function1 to an RxJava Function. The result must be a SingleSource, or the cast throws.
 */
public final class SingleFunctionAdapterD implements Function{
    public final Function1 function;
    @Override public final Object apply(Object value) { return (SingleSource)MessageFormatter.invokeChecked(function,"$tmp0",value,"p0",value); }
    public SingleFunctionAdapterD(Function1 function){this.function = function; }
}
