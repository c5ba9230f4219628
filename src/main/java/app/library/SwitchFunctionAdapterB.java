package app.library;

import util.MessageFormatter;

import io.reactivex.rxjava3.functions.Function;
import registry.ServiceRegistry;
import io.reactivex.rxjava3.core.SingleSource;

import kotlin.jvm.functions.Function1;

public final class SwitchFunctionAdapterB implements Function{
    public final Function1 function;
    public final int kind;
    /**
     * Kind 0 expects the function to return a LicenseResult and any other kind a SingleSource,
     * otherwise the cast throws. Other kinds also load ServiceRegistry.Companion first.
     */
    @Override public final Object apply(Object value) {
        switch(this.kind) {
            case 0:
                return (BookCatalog.LicenseResult) MessageFormatter.invokeChecked(this.function, "$tmp0", value, "p0", value);
            default:
                ServiceRegistry.Companion companion = ServiceRegistry.Companion;
                return (SingleSource)MessageFormatter.invokeChecked(this.function, "$tmp0", value, "p0", value);
        }
    }
    public SwitchFunctionAdapterB(Function1 function, int kind){ this.kind = kind; this.function = function; }
}
