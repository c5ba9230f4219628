/*
 * Component factory that builds a new BookCatalog on each get() call from its two providers.
 */
package app.library;

import com.newspaperdirect.pressreader.android.core.ServiceManager;

import factories.ComponentFactory;
import prefs.Preferences;
import providers.ValueProvider;

public final class ViewModelFactory implements ComponentFactory {
    public final ValueProvider<Preferences> settingsProvider;
    public final ValueProvider<ServiceManager> serviceProvider;

    public ViewModelFactory(ValueProvider<Preferences> settingsProvider, ValueProvider<ServiceManager> serviceProvider) {
        this.settingsProvider = settingsProvider;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public final Object get() {
        // Both providers are read on every call, not at construction, so each catalog gets
        // whatever preferences and service manager they return at that moment.
        return new BookCatalog(this.settingsProvider.get(), this.serviceProvider.get());
    }
}
