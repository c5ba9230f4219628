package entries;

import android.os.Bundle;
import android.os.IBinder;

/** One subscription of a client to a parent id: the client's subscription token and its options. */
public final class SubscriptionEntry {
    public final IBinder token;
    public final Bundle options;

    public SubscriptionEntry(IBinder token, Bundle options) {
        this.token = token;
        this.options = options;
    }
}
