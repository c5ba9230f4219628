package app;

import android.app.Application;

import timber.log.Timber;

/** The Application named in the manifest: builds the service locator and the injector. */
public class ReaderApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Timber.uprootAll();
        Timber.plant(new Timber.DebugTree());
        new AppContainer(this);
        ComponentHolder.component = new AppComponent();
    }
}
