/*
 * Robolectric test that starts HostActivity and checks the wiring in place at launch: the
 * application class, the container's context, the component holder and the router fragment. The
 * status text must name the port of the test backend's server.
 */
package host;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.newspaperdirect.manilatimes.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.AppContainer;
import app.ComponentHolder;
import app.ReaderApplication;
import navigation.RouterHelper;
import testing.TestBackend;

/** The start: HostActivity launched through the manifest's Application; prints what its screen holds. */
@RunWith(RobolectricTestRunner.class)
public class HostActivityStartTest {
    /**
     * The rule's server port is the value the status text is checked against.
     */
    @Rule public TestBackend backend = new TestBackend();

    @Test
    public void startsThroughTheApplicationWithItsContainer() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof ReaderApplication);
        assertSame(RuntimeEnvironment.getApplication(), AppContainer.get().context);
        assertNotNull(ComponentHolder.component);
        // The router helper has to find the same fragment that the activity exposes as its root.
        assertSame(activity.rootFragment(), RouterHelper.getRouterFragment(activity));
        String screen = ((TextView) activity.findViewById(R.id.host_status)).getText().toString();
        System.out.println(screen);
        // The screen text doubles as the assertion message, so a failure shows what was displayed.
        assertTrue(screen, screen.contains("localhost:" + backend.server.port()));
    }
}
