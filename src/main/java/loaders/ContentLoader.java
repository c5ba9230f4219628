package loaders;

import android.content.Context;
import android.widget.Toast;

/** Loads the content of a screen; its callback hears of a failed load. */
public final class ContentLoader {
    public interface Callback {
        void onError(String message);
    }

    /** The plain callback: a failed load is told in a toast. */
    public static final class ToastCallback implements Callback {
        private final Context context;

        public ToastCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onError(String message) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }
}
