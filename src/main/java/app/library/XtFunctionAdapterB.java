package app.library;

import util.MessageFormatter;

import functions.Mapper;
import sources.AsyncSource;

import kotlin.jvm.functions.Function1;

/**
 * Adapts a Kotlin Function1 to Mapper. The result must be an AsyncSource, or the cast throws.
 */
public final class XtFunctionAdapterB implements Mapper{
    public final Function1 function;
    @Override public final Object apply(Object p0) { AsyncSource r = (AsyncSource)MessageFormatter.invokeChecked(function,"$tmp0",p0,"p0",p0); return r; }
    public XtFunctionAdapterB(Function1 function){this.function = function; }
}
