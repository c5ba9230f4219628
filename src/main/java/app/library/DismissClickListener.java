/*
 * Dialog button listener that dismisses whichever dialog it is attached to, with two shared
 * instances of kinds 0 and 1.
 */
package app.library;

import android.content.DialogInterface;

import com.newspaperdirect.pressreader.android.core.DialogHelper;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener DISMISS = new DismissClickListener(0);
    public static final DismissClickListener DISMISS_ALERT = new DismissClickListener(1);
    public final int kind;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Kind 0 dismisses at once; any other kind, such as 1 for DISMISS_ALERT, reads
        // DialogHelper.Companion first, so every kind ends with the dialog dismissed.
        switch(this.kind) {
            case 0:
                dialog.dismiss();
                break;
            default:
                DialogHelper.Companion companion = DialogHelper.Companion;
                dialog.dismiss();
        }

    }

    public DismissClickListener(int kind) {
        this.kind = kind;
    }
}
