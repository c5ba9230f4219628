package bus

import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.core.Observable

/** The app's event bus: events posted to it reach everyone listening for their class. */
object AppEventBus {
    private val subject = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) = subject.onNext(event)

    fun <T : Any> listen(type: Class<T>): Observable<T> = subject.ofType(type)
}
