package app.library;

import com.newspaperdirect.pressreader.android.core.Service;
import com.newspaperdirect.pressreader.android.oem.fragment.kym.KyMWebViewerLayout;

import content.PageSetLoader;

import util.MessageFormatter;

import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.core.SingleSource;

import kotlin.jvm.functions.Function1;

public final class SwitchFunctionAdapter implements Function{
    public final int kind;
    public final Object arg;
    /**
     * The type of arg depends on kind: a Function1 for 0 and 1, a Service for anything else. For
     * that last case value must be a String. A mismatch throws ClassCastException.
     */
    @Override public final Object apply(Object value) {
        switch(this.kind) {
            case 0:
                return (SingleSource)MessageFormatter.invokeChecked((Function1)this.arg,"$tmp0",value,"p0",value);
            case 1:
                return KyMWebViewerLayout.applyFunction((Function1)this.arg,value);
            default:
                Service service = (Service)this.arg;
                return PageSetLoader.load((String)value,service);
        }
    }
    public SwitchFunctionAdapter(Object arg, int  kind){ this.kind = kind; this.arg = arg; }
}
