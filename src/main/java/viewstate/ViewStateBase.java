package viewstate;

/** Base of the view states a screen keeps for its views. */
public abstract class ViewStateBase {
}
