/*
 * Reusable button listeners that close the dialog they were clicked in; the three constants give
 * kinds 0, 1 and 2 ready-made.
 */
package app.library;

import android.content.DialogInterface;

import com.newspaperdirect.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

/**
 * Kinds 0 and 1 only dismiss. Kind 2 and any higher value first read
 * BaseCommentsThreadView.displayMode, which initialises that class if needed, and then dismiss.
 */
public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public static final DialogDismissListener DISMISS = new DialogDismissListener(0);
    public static final DialogDismissListener DISMISS_OTHER = new DialogDismissListener(1);
    public static final DialogDismissListener DISMISS_COMMENTS = new DialogDismissListener(2);
    /**
     * Fixed at construction and accepted unchecked; negative values, like 2 and above, fall to the
     * default branch.
     */
    public final int kind;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch(this.kind) {
            case 0:
                dialog.dismiss();
                break;
            case 1:
                dialog.dismiss();
                break;
            default:
                int mode = BaseCommentsThreadView.displayMode;
                dialog.dismiss();
        }

    }

    /**
     * Public, so kinds other than the three constants can be built.
     */
    public DialogDismissListener(int kind) {
        this.kind = kind;
    }
}
