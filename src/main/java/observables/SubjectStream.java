package observables;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import java.util.concurrent.TimeUnit;

/** An Observable view of a subject, with debounce taken in milliseconds. */
public final class SubjectStream<T> {
    private final ObservableSource<T> source;

    public SubjectStream(ObservableSource<T> source) {
        this.source = source;
    }

    public Observable<T> debounce(long millis) {
        return Observable.wrap(source).debounce(millis, TimeUnit.MILLISECONDS);
    }
}
