package factories;

import javax.inject.Provider;

/** A provider that makes a new component on each get(). */
public interface ComponentFactory extends Provider<Object> {
}
