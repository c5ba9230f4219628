/*
 * Ends a Single early when its activity reaches ON_DESTROY by joining it with takeUntil to a
 * Completable that completes on that event.
 */
package asyncui

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.core.SingleTransformer

/** Ends the work when the activity is destroyed. */
class ActivityScope<T : Any>(private val activity: Activity?) : SingleTransformer<T, T> {
    override fun apply(upstream: Single<T>): SingleSource<T> = upstream.takeUntil(Completable.create { emitter ->
        val lifecycle = (activity as? LifecycleOwner)?.lifecycle ?: return@create
        val observer = LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_DESTROY) emitter.onComplete() }
        lifecycle.addObserver(observer)
        // Lifecycle observers must be removed on the main thread, and disposal may come from
        // another thread, so the removal is posted there.
        emitter.setCancellable { AndroidSchedulers.mainThread().scheduleDirect { lifecycle.removeObserver(observer) } }
    })
}
