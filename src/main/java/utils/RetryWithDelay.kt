package utils

import io.reactivex.rxjava3.core.Flowable
import org.reactivestreams.Publisher
import java.util.concurrent.TimeUnit

/** For retryWhen: retries up to [maxRetries] times, [delayMs] after each failure, then gives up with the last error. */
class RetryWithDelay(private val maxRetries: Int, private val delayMs: Int) : (Flowable<Throwable>) -> Publisher<*> {
    override fun invoke(errors: Flowable<Throwable>): Publisher<*> {
        var retries = 0
        return errors.flatMap { error ->
            if (++retries <= maxRetries) Flowable.timer(delayMs.toLong(), TimeUnit.MILLISECONDS) else Flowable.error(error)
        }
    }
}
