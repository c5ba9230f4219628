package app.library;

/** The My Library screen's controller; its state is what the screen shows. */
public final class LibraryController {
    public static final class State {
    }
}
