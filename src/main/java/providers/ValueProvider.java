/*
 * A javax.inject Provider with no members of its own; get() supplies a T.
 */
package providers;

import javax.inject.Provider;

public interface ValueProvider<T> extends Provider<T> {
}
