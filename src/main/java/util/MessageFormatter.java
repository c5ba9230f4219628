package util;

import java.util.Objects;
import kotlin.jvm.functions.Function1;

/** Shared helpers for building messages and for checked calls of Kotlin functions. */
public final class MessageFormatter {
    private MessageFormatter() {
    }

    /** Checks that the function and the named argument are non-null, then applies the function. */
    public static Object invokeChecked(Function1 function, String functionName, Object checked, String checkedName, Object argument) {
        Objects.requireNonNull(function, functionName);
        Objects.requireNonNull(checked, checkedName);
        return function.invoke(argument);
    }

    public static StringBuilder start(String start) {
        return new StringBuilder(start);
    }

    public static String concat(StringBuilder builder, String first, String second, String third) {
        return builder.append(first).append(second).append(third).toString();
    }
}
