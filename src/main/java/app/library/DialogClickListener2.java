package app.library;

import android.content.DialogInterface;

import com.newspaperdirect.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

/**
 * Kinds 0 and 1 only dismiss. Kind 2 and any higher value first read
 * BaseCommentsThreadView.displayMode, which initialises that class if needed, and then dismiss.
 */
public final class DialogClickListener2 implements DialogInterface.OnClickListener {
    public static final DialogClickListener2 DISMISS = new DialogClickListener2(0);
    public static final DialogClickListener2 DISMISS_OTHER = new DialogClickListener2(1);
    public static final DialogClickListener2 DISMISS_COMMENTS = new DialogClickListener2(2);
    public final int kind;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch(this.kind) {
            case 0:
                dialogInterface.dismiss();
                break;
            case 1:
                dialogInterface.dismiss();
                break;
            default:
                int mode = BaseCommentsThreadView.displayMode;
                dialogInterface.dismiss();
        }

    }

    public DialogClickListener2(int kind) {
        this.kind = kind;
    }
}
