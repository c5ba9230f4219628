package app;

/** Holds the app's injector; the Application sets it. */
public final class ComponentHolder {
    public static AppComponent component;

    private ComponentHolder() {
    }
}
