package bus

import io.reactivex.rxjava3.subjects.PublishSubject
import xt.o_2

/** The app's event bus: events posted to it reach everyone listening for their class. */
object AppEventBus {
    private val subject = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) = subject.onNext(event)

    fun <T : Any> listen(type: Class<T>): o_2<T> = o_2(subject.ofType(type))
}
