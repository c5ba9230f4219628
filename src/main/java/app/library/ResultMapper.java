/*
 * Rx mapping function with two modes chosen by kind. Kind 0 calls source as a Kotlin Function1
 * through MessageFormatter.invokeChecked and returns a LibraryController.State. Any other kind
 * maps a list with a ListMapper and wraps the result in a one-item Observable. If source does not
 * match its kind, the cast throws ClassCastException.
 */
package app.library;

import java.util.List;

import io.reactivex.rxjava3.functions.Function;

import util.MessageFormatter;

import kotlin.jvm.functions.Function1;

import io.reactivex.rxjava3.core.Observable;

import mappers.ListMapper;

public final class ResultMapper implements Function {
    public final int kind;
    public final Object source;

    @Override
    public final Object apply(Object value) {
        if (this.kind == 0) {
            return (LibraryController.State) MessageFormatter.invokeChecked((Function1) this.source, "$tmp0", value, "p0", value);
        }

        return Observable.just(((ListMapper) this.source).map((List) value));
    }

    public ResultMapper(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }
}
