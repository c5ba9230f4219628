package common;

/** Receives the changes of a view state. */
public interface StateHandler {
}
