/*
 * Robolectric tests for three platform parts. A media browser service is driven through raw
 * Messenger messages. A factory picks a network observer according to a permission. A router
 * forwards crash-session calls to a delegate that is supplied later through a deferred registry.
 * Service replies arrive on a main-looper Handler that fills a shared list, so every send idles
 * the looper before anything is asserted.
 */
package platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.browse.MediaBrowser;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.AppContainer;
import app.crash.NativeSession;
import app.crash.NativeSessionDelegate;
import app.crash.NativeSessionRouter;
import app.media.MediaBrowserService;
import app.network.ConnectivityObserver;
import app.network.NetworkMonitor;
import app.network.NetworkObserverFactory;
import common.NoOpNetworkObserver;
import diagnostics.DiagnosticLog;
import registry.DeferredRegistry;
import storage.LibraryItem;
import tracking.TrackingParams;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {
    /**
     * Copies are stored because the looper recycles each message once it has been handled.
     */
    private final List<Message> received = new ArrayList<>();
    private final Messenger client = new Messenger(new Handler(Looper.getMainLooper(), m -> received.add(Message.obtain(m))));

    /**
     * replyTo tells the service where to answer; idling afterwards delivers both the message and
     * any reply.
     */
    private void send(Messenger service, Messenger from, int what, Bundle data) throws RemoteException {
        Message message = Message.obtain(null, what);
        message.setData(data);
        message.replyTo = from;
        service.send(message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Options may be null, which means an unpaged subscription to the root.
     */
    private Bundle subscription(IBinder token, Bundle options) {
        Bundle data = new Bundle();
        data.putString("parent_id", "root");
        data.putBinder("token", token);
        data.putBundle("options", options);
        return data;
    }

    @Test
    public void subscriptionSendsChildrenOncePerTokenAndOptions() throws RemoteException {
        // Two library items titled A and B become the root's children.
        for (String cid : new String[] {"a", "b"}) {
            LibraryItem item = new LibraryItem();
            item.cid = cid;
            item.title = cid.toUpperCase();
            item.issueDate = new Date();
            AppContainer.get().library().add(item, false);
        }
        MediaBrowserService service = Robolectric.buildService(MediaBrowserService.class).create().get();
        Messenger messenger = new Messenger(service.onBind(new Intent()));
        Bundle connect = new Bundle();
        connect.putString("package", "car");
        // Connecting with a package registers this client's connection, and later subscriptions
        // need one.
        send(messenger, client, MediaBrowserService.MSG_CONNECT, connect);

        IBinder token = new Binder();
        send(messenger, client, MediaBrowserService.MSG_ADD_SUBSCRIPTION, subscription(token, null));
        // The same token with the same options is sent twice, yet only one reply is expected.
        send(messenger, client, MediaBrowserService.MSG_ADD_SUBSCRIPTION, subscription(token, null));
        assertEquals(1, received.size());
        Bundle answer = received.get(0).getData();
        // The class loader must be set before MediaItem parcelables can be read from the bundle.
        answer.setClassLoader(MediaBrowser.MediaItem.class.getClassLoader());
        assertEquals(2, answer.getParcelableArrayList("children").size());

        Bundle page = new Bundle();
        // Page 1 with page size 1 starts at the second item, so the single child returned is B.
        page.putInt(MediaBrowser.EXTRA_PAGE, 1);
        page.putInt(MediaBrowser.EXTRA_PAGE_SIZE, 1);
        send(messenger, client, MediaBrowserService.MSG_ADD_SUBSCRIPTION, subscription(token, page));
        assertEquals(2, received.size());
        List<MediaBrowser.MediaItem> paged = received.get(1).getData().getParcelableArrayList("children");
        assertEquals(1, paged.size());
        assertEquals("B", paged.get(0).getDescription().getTitle());
        // The root now holds two subscriptions for this client, the unpaged one and the paged one.
        assertEquals(2, service.connections.get(client.getBinder()).subscriptions.get("root").size());

        Messenger stranger = new Messenger(new Handler(Looper.getMainLooper(), m -> received.add(m)));
        // A messenger that never connected gets no reply, and no connection is added for it.
        send(messenger, stranger, MediaBrowserService.MSG_ADD_SUBSCRIPTION, subscription(new Binder(), null));
        assertEquals(2, received.size());
        assertEquals(1, service.connections.size());
    }

    @Test
    public void networkObserverNeedsThePermissionAndReportsChanges() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> warnings = new ArrayList<>();
        // The log stub records each entry as tag and message so the warning text can be checked.
        DiagnosticLog log = new DiagnosticLog() {
            @Override public int getLevel() { return 0; }
            @Override public void log(String tag, int priority, String message, Throwable t) { warnings.add(tag + ": " + message); }
        };
        List<Boolean> changes = new ArrayList<>();

        // Without the network-state permission, the factory falls back to a no-op observer and
        // logs one warning.
        NetworkMonitor denied = NetworkObserverFactory.createNetworkObserver(context, changes::add, log);
        assertTrue(denied instanceof NoOpNetworkObserver);
        assertEquals("NetworkObserver: Unable to register network observer.", warnings.get(0));

        // Once the permission is granted, a real connectivity observer is registered with the
        // system manager.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        NetworkMonitor observer = NetworkObserverFactory.createNetworkObserver(context, changes::add, log);
        assertTrue(observer instanceof ConnectivityObserver);
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        // Firing availability on each registered callback is expected to report a single true and
        // add no further warning.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
            callback.onAvailable(manager.getActiveNetwork());
        }
        assertEquals(List.of(true), changes);
        assertEquals(1, warnings.size());
    }

    @Test
    public void crashSessionProxyWaitsForItsDelegateAndReplaysDeferredOpens() {
        DeferredRegistry<NativeSessionDelegate> provider = new DeferredRegistry<>();
        NativeSessionRouter router = new NativeSessionRouter(provider);
        List<String> opened = new ArrayList<>();
        NativeSession session = new NativeSession() { };
        NativeSessionDelegate delegate = new NativeSessionDelegate() {
            @Override public NativeSession resolveSession(String id) { return session; }
            @Override public boolean isAvailable() { return true; }
            @Override public boolean isSupported(String id) { return "s1".equals(id); }
            @Override public void deferOpenSession(String id, String generator, long time, TrackingParams params) { opened.add(id); }
        };

        // Before any delegate is provided, the router hands back the no-op session, reports
        // unavailable and unsupported, and holds the open request.
        assertSame(NativeSessionRouter.noOp, router.resolveSession("s1"));
        assertFalse(router.isAvailable());
        assertFalse(router.isSupported("s1"));
        router.deferOpenSession("s1", "gen", 1L, new TrackingParams());
        assertTrue(opened.isEmpty());

        // Providing the delegate replays the held open exactly once, and later calls go to the
        // delegate.
        provider.provide(delegate);
        assertEquals(List.of("s1"), opened);
        assertSame(session, router.resolveSession("s1"));
        assertTrue(router.isAvailable());
        assertTrue(router.isSupported("s1"));
    }
}
