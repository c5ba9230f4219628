package inject;

import javax.inject.Provider;

/** A provider whose value is looked up only when get() is called. */
public interface LazyProvider<T> extends Provider<T> {
}
