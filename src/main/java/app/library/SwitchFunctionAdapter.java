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
     * that last case p0 must be a String. A mismatch throws ClassCastException.
     */
    @Override public final Object apply(Object p0) {
        switch(this.kind) {
            case 0:
                SingleSource r = (SingleSource)MessageFormatter.invokeChecked((Function1)this.arg,"$tmp0",p0,"p0",p0);  return r;
            case 1:
                return KyMWebViewerLayout.applyFunction((Function1)this.arg,p0);
            default:
                Service service = (Service)this.arg;
                return PageSetLoader.load((String)p0,service);
        }
    }
    public SwitchFunctionAdapter(Object arg, int  kind){ this.kind = kind; this.arg = arg; }
}
