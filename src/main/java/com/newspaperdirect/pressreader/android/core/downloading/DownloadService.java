package com.newspaperdirect.pressreader.android.core.downloading;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's issue download service. Screens bind to it and send message 1 to register their reply
 * Messenger as a client and message 2 to drop it. onStateChanged tells it whether downloads may run.
 */
public class DownloadService extends Service {
    public static final int REGISTER_CLIENT = 1;
    public static final int UNREGISTER_CLIENT = 2;

    public final List<Messenger> clients = new ArrayList<>();
    public boolean enabled = true;

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(), message -> {
        if (message.what == REGISTER_CLIENT) {
            clients.add(message.replyTo);
        } else if (message.what == UNREGISTER_CLIENT) {
            clients.remove(message.replyTo);
        }
        return true;
    }));

    public void onStateChanged(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }
}
