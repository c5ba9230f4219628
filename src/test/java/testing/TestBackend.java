package testing;

import org.junit.rules.ExternalResource;

import java.io.File;

import app.AppContainer;
import backend.BackendServer;
import settings.AppSettings;

/**
 * Test rule: runs the backend stand-in in-process on a free port with stubs/data and points the
 * app's base-URL setting at it; stops it after the test.
 */
public final class TestBackend extends ExternalResource {
    public BackendServer server;

    @Override
    protected void before() throws Throwable {
        File data = new File("stubs/data");
        server = new BackendServer(data.isDirectory() ? data : new File("../stubs/data"), 0);
        server.start();
        AppContainer.get().settings().prefs.edit()
                .putString(AppSettings.BASE_URL, "http://localhost:" + server.port() + "/").commit();
    }

    @Override
    protected void after() {
        server.stop();
    }
}
