package common;

/** A value that may be absent, for streams that cannot carry null. */
public final class NullableValue<T> {
    public final T value;

    public NullableValue(T value) {
        this.value = value;
    }
}
