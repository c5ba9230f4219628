/*
 * Binds the given context to DownloadService, creating the service if needed. Once connected, it
 * sends a REGISTER_CLIENT message whose replyTo is this object's Messenger, so the service can
 * answer it. bind records whether the system accepted the binding. serviceMessenger holds the
 * service's side only while connected.
 */
package binder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.newspaperdirect.pressreader.android.core.downloading.DownloadService;

import logging.AppLog;

/**
 * Binds a screen to the download service and registers its reply Messenger as a client once
 * connected.
 */
public class ServiceBinder {
    /** The screen side of the binding. */
    public interface Callback {
    }

    public final Context context;
    public Callback callback;
    public boolean bound;
    public Messenger serviceMessenger;
    /**
     * Built on the main looper, so any reply the service sends arrives on the main thread.
     */
    public final Messenger replyMessenger = new Messenger(new Handler(Looper.getMainLooper()));

    public final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // A null binder leaves nothing to talk to, so no registration is sent.
            if (binder == null) {
                return;
            }
            serviceMessenger = new Messenger(binder);
            Message message = Message.obtain(null, DownloadService.REGISTER_CLIENT);
            message.replyTo = replyMessenger;
            try {
                serviceMessenger.send(message);
            } catch (RemoteException e) {
                AppLog.error(e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // bound is left unchanged because the binding itself survives a lost service process.
            serviceMessenger = null;
        }
    };

    public ServiceBinder(Context context) {
        this.context = context;
    }

    public void bind() {
        bound = context.bindService(new Intent(context, DownloadService.class), connection, Context.BIND_AUTO_CREATE);
    }
}
