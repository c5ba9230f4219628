package app.media;

import android.app.Service;
import android.content.Intent;
import android.media.MediaDescription;
import android.media.browse.MediaBrowser;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.AppContainer;
import entries.SubscriptionEntry;
import storage.LibraryItem;

/**
 * The app's media browser: media clients (the system, a car) bind to it, connect, subscribe to a
 * parent id and receive its children; under ROOT_ID those are the library's items. Clients talk
 * through Messengers: a message's replyTo is the client's callback.
 */
public class MediaBrowserService extends Service {
    public static final String ROOT_ID = "root";
    /** Client to service: MSG_CONNECT (KEY_PACKAGE), MSG_ADD_SUBSCRIPTION (KEY_PARENT_ID, KEY_TOKEN binder, KEY_OPTIONS). */
    public static final int MSG_CONNECT = 1;
    public static final int MSG_ADD_SUBSCRIPTION = 3;
    /** Service to client: the children (KEY_CHILDREN) of KEY_PARENT_ID for the subscription's KEY_OPTIONS. */
    public static final int MSG_LOAD_CHILDREN = 3;
    public static final String KEY_PACKAGE = "package";
    public static final String KEY_PARENT_ID = "parent_id";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_OPTIONS = "options";
    public static final String KEY_CHILDREN = "children";

    /** The connected clients, by their callback's binder. */
    public final Map<IBinder, BrowserRoot> connections = new HashMap<>();
    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(), new ServiceHost(this)));

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    /** Loads parentId's children into the result: the library's items under the root, none elsewhere. */
    public void loadChildren(String parentId, ResultHandle result) {
        List<MediaBrowser.MediaItem> children = new ArrayList<>();
        if (ROOT_ID.equals(parentId)) {
            for (LibraryItem item : AppContainer.get().library().items()) {
                MediaDescription description = new MediaDescription.Builder().setMediaId(item.cid + "/" + item.getIssueDateString()).setTitle(item.getTitle()).build();
                children.add(new MediaBrowser.MediaItem(description, MediaBrowser.MediaItem.FLAG_PLAYABLE));
            }
        }
        result.sendResult(children);
    }

    /** Handles the clients' messages on the main thread. */
    public static final class ServiceHost implements Handler.Callback {
        public final MediaBrowserService service;

        ServiceHost(MediaBrowserService service) {
            this.service = service;
        }

        @Override
        public boolean handleMessage(Message message) {
            Bundle data = message.getData();
            ClientCallbackImpl callback = new ClientCallbackImpl(message.replyTo);
            if (message.what == MSG_CONNECT) {
                service.connections.put(callback.getBinder(), new BrowserRoot(data.getString(KEY_PACKAGE), callback));
            } else if (message.what == MSG_ADD_SUBSCRIPTION) {
                new AddSubscriptionTask(this, callback, data.getString(KEY_PARENT_ID), data.getBinder(KEY_TOKEN), data.getBundle(KEY_OPTIONS)).run();
            } else {
                return false;
            }
            return true;
        }
    }

    /** A connected client's side. */
    public interface ClientCallback {
        void onLoadChildren(String parentId, List<MediaBrowser.MediaItem> items, Bundle options) throws RemoteException;
    }

    /** A client reached through its Messenger. */
    public static final class ClientCallbackImpl implements ClientCallback {
        private final Messenger client;

        public ClientCallbackImpl(Messenger client) {
            this.client = client;
        }

        public IBinder getBinder() {
            return client.getBinder();
        }

        @Override
        public void onLoadChildren(String parentId, List<MediaBrowser.MediaItem> items, Bundle options) throws RemoteException {
            Message message = Message.obtain(null, MSG_LOAD_CHILDREN);
            message.getData().putString(KEY_PARENT_ID, parentId);
            message.getData().putParcelableArrayList(KEY_CHILDREN, new ArrayList<>(items));
            message.getData().putBundle(KEY_OPTIONS, options);
            client.send(message);
        }
    }

    /** A connected client: its package, callback and subscriptions by parent id. */
    public static final class BrowserRoot {
        public final String packageName;
        public final ClientCallback callback;
        public final Map<String, List<SubscriptionEntry>> subscriptions = new HashMap<>();

        public BrowserRoot(String packageName, ClientCallback callback) {
            this.packageName = packageName;
            this.callback = callback;
        }
    }

    /** Where loadChildren puts the children; done once they are sent. */
    public static class ResultHandle {
        /** 1: the options were not applied by the loader, so the result applies them. */
        public int flags;
        private boolean sent;

        public void sendResult(List<MediaBrowser.MediaItem> items) {
            sent = true;
            onResultSent(items);
        }

        public boolean isDone() {
            return sent;
        }

        void onResultSent(List<MediaBrowser.MediaItem> items) {
        }
    }
}
