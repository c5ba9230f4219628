/*
 * Turns a failed book load into an error resource, using the owning cache's context, and pushes it
 * into that user's subject so observers see the failure.
 */
package catalog.cache

import com.newspaperdirect.pressreader.android.core.catalog.books.data.model.Book
import errors.toErrorResource
import common.Resource
import io.reactivex.rxjava3.subjects.BehaviorSubject

class BookErrorHandler(
    private val subject: BehaviorSubject<Resource<Book>>,
    private val owner: UserBookCache
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        subject.onNext(error.toErrorResource(owner.context))
    }
}
