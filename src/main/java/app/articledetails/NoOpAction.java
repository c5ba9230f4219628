/*
 * Shared Action whose run only reads ArticleActionsPopup.DEFAULT_MODE into a local and does
 * nothing else.
 */
package app.articledetails;

import io.reactivex.rxjava3.functions.Action;

public final class NoOpAction implements Action {
    public static final NoOpAction INSTANCE = new NoOpAction();

    @Override
    public final void run() {
        int mode = ArticleActionsPopup.DEFAULT_MODE;
    }
}
