package app.library;

import util.MessageFormatter;

import functions.Mapper;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

/**
 * Adapts a Kotlin Function1 to Mapper. The result must be a Pair, or the cast throws.
 */
public final class PairFunctionAdapter implements Mapper{
    public final Function1 function;
    @Override public final Object apply(Object p0) { Pair r = (Pair)MessageFormatter.invokeChecked(function,"$tmp0",p0,"p0",p0); return r; }
    public PairFunctionAdapter(Function1 function){this.function = function; }
}
