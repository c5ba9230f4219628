package com.newspaperdirect.pressreader.android.oem.fragment.kym;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import app.AppContainer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The web view of the partner's member pages. */
public class KyMWebViewerLayout extends WebView {
    public KyMWebViewerLayout(Context context) {
        super(context);
    }

    /** Shows the backend's page of that title; safe to call from any thread. */
    public static Object loadContent(KyMWebViewerLayout layout, String title) {
        String url = AppContainer.get().settings().baseUrl() + "kym/" + Uri.encode(title);
        layout.post(() -> layout.loadUrl(url));
        return Unit.INSTANCE;
    }

    public static Object applyFunction(Function1 function, Object argument) {
        return function.invoke(argument);
    }
}
