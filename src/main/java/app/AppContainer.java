/*
 * Creates the app's shared services once, in the constructor, and exposes them through final
 * public fields and getters that return those same objects; other classes reach the container
 * through the static get(). Only purchaseController builds something new on each call.
 * ReaderApplication creates the container in onCreate, so get() returns null before that point.
 */
package app;

import android.content.Context;

import com.newspaperdirect.pressreader.android.core.DialogHelper;
import com.newspaperdirect.pressreader.android.core.ServiceManager;

import analytics.Analytics;
import analytics.ArticleTracker;
import analytics.TrialTracker;
import app.library.PurchaseIssueController;
import catalog.NewspaperCatalog;
import host.HostActivity;
import navigation.RouterHelper;
import settings.AppSettings;
import purchase.PurchaseFlow;
import settings.NetworkSettings;
import sharing.ShareManager;
import storage.DocumentRepository;
import translation.TranslationModule;
import tts.SpeechPlayer;
import user.UserSession;

/** The app's one service locator; the Application creates it. */
public final class AppContainer {
    /**
     * Held statically so that code without a reference can call get(); it keeps whichever
     * container was constructed last.
     */
    private static AppContainer instance;

    public final Context context;
    public final ShareManager shareManager;
    public final ArticleTracker articleTracker;
    public final TranslationModule translationModule;
    public final Analytics analytics;

    private final AppSettings settings;
    private final RouterHelper router;
    /**
     * library, serviceManager and userSession need no context, so their initialisers build them,
     * and these run before the constructor body.
     */
    private final DocumentRepository library = new DocumentRepository();
    private final ServiceManager serviceManager = new ServiceManager();
    private final UserSession userSession = new UserSession();
    private final NewspaperCatalog catalog;
    private final TrialTracker trialTracker;
    private final SpeechPlayer speechPlayer;
    private final NetworkSettings networkSettings;
    private final AppConfig config;

    public AppContainer(Context context) {
        // Assigned before the remaining fields are built, so get() already returns this container
        // while the constructor is still running.
        instance = this;
        this.context = context;
        settings = new AppSettings(context);
        router = new RouterHelper(context);
        shareManager = new ShareManager();
        articleTracker = new ArticleTracker();
        translationModule = new TranslationModule();
        analytics = new Analytics();
        catalog = new NewspaperCatalog();
        trialTracker = new TrialTracker();
        speechPlayer = new SpeechPlayer();
        networkSettings = new NetworkSettings();
        config = new AppConfig();
    }

    public static AppContainer get() {
        return instance;
    }

    public AppSettings settings() {
        return settings;
    }

    public RouterHelper router() {
        return router;
    }

    public DocumentRepository library() {
        return library;
    }

    public ServiceManager getServiceManager() {
        return serviceManager;
    }

    public UserSession getUserSession() {
        return userSession;
    }

    /**
     * Each call returns a new controller bound to the given activity and sharing this container's
     * router; this::library is passed as a function, so the controller reads the repository when
     * it calls it, and DialogHelper::new lets it create its own dialog helpers.
     */
    public PurchaseIssueController purchaseController(HostActivity activity) {
        return new PurchaseIssueController(activity, new PurchaseFlow(), router, DialogHelper::new, this::library);
    }

    public NewspaperCatalog catalog() {
        return catalog;
    }

    public TrialTracker getTrialTracker() {
        return trialTracker;
    }

    public SpeechPlayer textToSpeech() {
        return speechPlayer;
    }

    public NetworkSettings getNetworkSettings() {
        return networkSettings;
    }

    public AppConfig getConfig() {
        return config;
    }
}
