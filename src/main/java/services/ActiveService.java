package services;

import com.newspaperdirect.pressreader.android.core.Service;

import app.AppContainer;

/** The service the app talks to now. */
public final class ActiveService {
    private ActiveService() {
    }

    public static Service get() {
        return AppContainer.get().getServiceManager().activeService();
    }
}
