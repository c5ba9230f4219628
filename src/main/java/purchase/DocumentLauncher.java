package purchase;

import android.app.Activity;
import android.os.Bundle;

import app.AppContainer;
import storage.LibraryItem;

/** Opens a library item in the reader, then runs the callback. */
public final class DocumentLauncher {
    public static void open(Activity activity, Bundle startOptions, LibraryItem item, Runnable onOpened) {
        activity.startActivity(AppContainer.get().router().createReaderIntent(item), startOptions);
        onOpened.run();
    }
}
