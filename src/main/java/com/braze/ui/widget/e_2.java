package com.braze.ui.widget;

import com.newspaperdirect.pressreader.android.core.Service;

import app.AppContainer;

/** The app's own helper (placed under a library package): the current service. */
public final class e_2 {
    private e_2() {
    }

    public static Service b() {
        return AppContainer.get().getServiceManager().activeService();
    }
}
