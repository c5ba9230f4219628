package app.articledetails;

/**
 * An action that does nothing. Its body only reads a constant.
 */
public final class NoOpAction implements au.a_2 {
    public static final NoOpAction INSTANCE = new NoOpAction();

    @Override
    public final void run() {
        int mode = ArticleActionsPopup.DEFAULT_MODE;
    }
}
