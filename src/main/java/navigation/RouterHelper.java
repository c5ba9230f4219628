/*
 * Builds each screen's Intent from SCREEN plus a name and adds the arguments as extras. A start
 * from a context walks the ContextWrapper chain for an Activity; if none is found, it uses the
 * application context with FLAG_ACTIVITY_NEW_TASK. A start from a fragment falls back the same way
 * when the fragment is null or not added. It calls startActivityForResult only for a request code
 * of zero or more, so -1 means no result. Hosts and getRouterFragment find the FragmentHost
 * activity and its root fragment.
 */
package navigation;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.newspaperdirect.pressreader.android.core.GetIssuesResponse;
import com.newspaperdirect.pressreader.android.core.RouterFragment;

import routing.FragmentHost;
import storage.LibraryItem;

/**
 * Opens the app's screens. Each screen is an Intent with the action "app.screen.NAME" that carries
 * the arguments as extras; the screens themselves live outside this code.
 */
public final class RouterHelper {
    public static final String SCREEN = "app.screen.";
    public static final Hosts hosts = new Hosts();

    private final Context appContext;

    public RouterHelper(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * Unwraps ContextWrapper layers until an Activity appears. For example, a ContextThemeWrapper
     * around an activity gives that activity, while the application context ends the loop and
     * gives null.
     */
    public static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static RouterFragment getRouterFragment(Activity activity) {
        // Gives null for an activity that does not implement FragmentHost, or for null.
        return activity instanceof FragmentHost ? ((FragmentHost) activity).rootFragment() : null;
    }

    public void openLogin(Context context) {
        start(context, screen("LOGIN"));
    }

    public void openLoginForResult(RouterFragment fragment, int requestCode) {
        // The request code passes through as given, so a negative one starts the screen without a
        // result.
        start(fragment, screen("LOGIN"), requestCode);
    }

    public void showSubscriptionPlans(Context context) {
        start(context, screen("SUBSCRIPTION_PLANS"));
    }

    public void showIssuePurchase(Context context, GetIssuesResponse issues) {
        start(context, screen("ISSUE_PURCHASE").putExtra("issues", issues));
    }

    public void showPurchaseOptions(RouterFragment fragment, GetIssuesResponse issues, boolean flag) {
        // A request code of -1 starts the screen without asking for a result.
        start(fragment, screen("PURCHASE_OPTIONS").putExtra("issues", issues).putExtra("flag", flag), -1);
    }

    /** The user-info screen, asked for once after the first order. */
    public void showFragment(RouterFragment fragment) {
        start(fragment, screen("USER_INFO"), -1);
    }

    public Intent createReaderIntent(LibraryItem item) {
        // The Intent is returned rather than started, so the caller can add start options, as
        // DocumentLauncher does.
        return screen("READER").putExtra("cid", item.cid).putExtra("date", item.getIssueDateString())
                .putExtra("key", item.key).putExtra("service", item.serviceName);
    }

    public void openIssueByDate(RouterFragment fragment, String cid, String sku, String date, String serviceName) {
        start(fragment, screen("ISSUE_BY_DATE").putExtra("cid", cid).putExtra("sku", sku)
                .putExtra("date", date).putExtra("service", serviceName), -1);
    }

    /** Opens target from the fragment; a null target goes back from it. */
    public void navigate(RouterFragment fragment, Intent target) {
        // A null target pops the parent back stack only while the fragment is added, since
        // getParentFragmentManager throws for a detached fragment. Otherwise nothing happens.
        if (target != null) {
            start(fragment, target, -1);
        } else if (fragment.isAdded()) {
            fragment.getParentFragmentManager().popBackStack();
        }
    }

    /** The renew screen. */
    public Intent createIntent() {
        return screen("RENEW");
    }

    public void openSettings(Context context) {
        start(context, screen("SETTINGS"));
    }

    /** The reading screens; mode names what to show or do (page_view, text_view, translate, article, ...). */
    public void openReading(Context context, String mode, String articleId, String issueKey, String publication) {
        start(context, screen("READING").putExtra("mode", mode).putExtra("article", articleId)
                .putExtra("issue", issueKey).putExtra("publication", publication));
    }

    private static Intent screen(String name) {
        return new Intent(SCREEN + name);
    }

    private void start(Context context, Intent intent) {
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so the
        // application context held since construction starts it with that flag.
        if (activityOf(context) == null) {
            context = appContext;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void start(RouterFragment fragment, Intent intent, int requestCode) {
        // A null or detached fragment can't start activities, so the start falls back to the app
        // context. Any request code is dropped there, and no result comes back.
        if (fragment == null || !fragment.isAdded()) {
            start(appContext, intent);
        } else if (requestCode >= 0) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivity(intent);
        }
    }

    /** Finds the screen host behind a context. */
    public static final class Hosts {
        public FragmentHost findHost(Context context) {
            Activity activity = activityOf(context);
            return activity instanceof FragmentHost ? (FragmentHost) activity : null;
        }
    }
}
