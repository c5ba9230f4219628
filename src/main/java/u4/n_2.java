package u4;

import androidx.lifecycle.Observer;

/** androidx Observer under its obfuscated name; onChanged hands on to a. */
public interface n_2<T> extends Observer<T> {
    void a(T value);

    @Override
    default void onChanged(T value) {
        a(value);
    }
}
