package functions;

import io.reactivex.rxjava3.functions.Function;

/** An RxJava Function from Object to Object. */
public interface Mapper extends Function<Object, Object> {
}
