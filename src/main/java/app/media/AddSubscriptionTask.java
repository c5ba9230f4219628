/*
 * Runnable that records a media browser client's subscription to a parent id and loads that
 * parent's children. It finds the client's connection by the callback's binder and skips a token
 * that is already subscribed with equal options. Otherwise it stores the new entry and calls
 * loadChildren with a SubscribeResult. The loader must have finished or detached the result before
 * returning.
 */
package app.media;

import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import entries.SubscriptionEntry;

import util.MessageFormatter;

import common.BundleUtils;

public final class AddSubscriptionTask implements Runnable {
    public final MediaBrowserService.ServiceHost host;
    public final MediaBrowserService.ClientCallback callback;
    public final String parentId;
    public final IBinder token;
    public final Bundle options;

    public AddSubscriptionTask(final MediaBrowserService.ServiceHost host, final MediaBrowserService.ClientCallback callback, final String parentId, final IBinder token, final Bundle options) {
        this.host = host;
        this.callback = callback;
        this.parentId = parentId;
        this.token = token;
        this.options = options;
    }
    
    @Override
    public final void run() {
        // The callback must be a ClientCallbackImpl; its binder is the key into the service's
        // connection map.
        final IBinder binder = ((MediaBrowserService.ClientCallbackImpl) this.callback).getBinder();
        final MediaBrowserService.BrowserRoot clientInfo = this.host.service.connections.get(binder);
        if (clientInfo == null) {
            final StringBuilder sb = new StringBuilder();
            sb.append("addSubscription for callback that isn't registered id=");
            sb.append(this.parentId);
            Log.w("MBServiceCompat", sb.toString());
            return;
        }
        List<SubscriptionEntry> subscriptions = clientInfo.subscriptions.get(parentId);
        if (subscriptions == null) {
            // A fresh list is only stored in the map by the put that follows adding the new entry.
            subscriptions = new ArrayList<>();
        }
        // The same token with equal options is already subscribed
        for (final SubscriptionEntry subscription : subscriptions) {
            // Tokens are compared by identity and options by BundleUtils.areSame, so the same
            // token with different options adds a second entry.
            if (token == subscription.token && BundleUtils.areSame(options, subscription.options)) {
                return;
            }
        }
        subscriptions.add(new SubscriptionEntry(token, options));
        // Needed for a newly created list; for an existing list it puts the same list back.
        clientInfo.subscriptions.put(parentId, subscriptions);
        final MediaBrowserService.ResultHandle subscribeResult = new SubscribeResult(this.host.service, parentId, clientInfo, parentId, options);
        if (options == null) {
            this.host.service.loadChildren(parentId, subscribeResult);
        }
        else {
            // flags is set to 1 only when options were given; otherwise it keeps its default.
            subscribeResult.flags = 1;
            this.host.service.loadChildren(parentId, subscribeResult);
        }
        // The new entry stays recorded even when this check throws.
        if (!subscribeResult.isDone()) {
            throw new IllegalStateException(MessageFormatter.concat(MessageFormatter.start("onLoadChildren must call detach() or sendResult() before returning for package="), clientInfo.packageName, " id=", parentId));
        }
    }
}
