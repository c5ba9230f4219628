/*
 * The launcher activity uses a single TextView as its whole content and adds one headless
 * RouterFragment under the tag "root", which it hands out as the FragmentHost root. Each onResume
 * refills the text from AppContainer with the base URL, the signed-in user's name or a dash, and
 * the library's item count. confirmBeforeOpen wraps an open action in an Open/Cancel dialog, while
 * runForIssue runs its action straight away.
 */
package host;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.newspaperdirect.manilatimes.R;
import com.newspaperdirect.pressreader.android.core.RouterFragment;

import app.AppContainer;
import routing.FragmentHost;
import storage.LibraryItem;
import tasks.IssueAction;
import user.UserSession;

/** The launcher activity: hosts the root fragment and shows the app's state as text. */
public class HostActivity extends AppCompatActivity implements FragmentHost {
    private RouterFragment root;
    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is in place before any view is built.
        setTheme(R.style.Theme_Pressreader);
        super.onCreate(savedInstanceState);
        status = new TextView(this);
        status.setId(R.id.host_status);
        setContentView(status);
        // After a recreate, the fragment manager restores the earlier root, so looking it up by
        // tag keeps one root instead of adding a second.
        root = (RouterFragment) getSupportFragmentManager().findFragmentByTag("root");
        if (root == null) {
            root = new RouterFragment();
            // commitNow attaches the fragment at once, so rootFragment() gives an added fragment
            // as soon as onCreate returns, and RouterHelper's isAdded check passes.
            getSupportFragmentManager().beginTransaction().add(root, "root").commitNow();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppContainer container = AppContainer.get();
        UserSession.Profile profile = container.getUserSession().profile;
        // The profile's name is used only while signed in; otherwise a dash is shown.
        status.setText(getString(R.string.core_host_status, container.settings().baseUrl(),
                UserSession.isSignedIn() ? profile.name : "-", container.library().items().size()));
    }

    @Override
    public RouterFragment rootFragment() {
        return root;
    }

    /** Asks before opening an issue that still has to be bought or downloaded. */
    public void confirmBeforeOpen(Runnable open, LibraryItem item) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.core_confirm_open_title)
                .setMessage(getString(R.string.core_confirm_open_message, item.getTitle()))
                .setPositiveButton(R.string.core_btn_open, (dialog, which) -> open.run())
                .setNegativeButton(R.string.core_btn_cancel, null)
                .show();
    }

    public void runForIssue(IssueAction action, LibraryItem item) {
        // The action runs at once on the calling thread, with no dialog.
        action.run();
    }
}
