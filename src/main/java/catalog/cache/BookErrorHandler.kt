package catalog.cache

import books.Book
import errors.toErrorResource
import model.Resource
import uu.BehaviorSubject

class BookErrorHandler(
    private val subject: BehaviorSubject<Resource<Book>>,
    private val owner: UserBookCache
) : (Throwable) -> Unit {
    /**
     * The owning cache's context turns the error into an error Resource.
     */
    override fun invoke(error: Throwable) {
        subject.onNext(error.toErrorResource(owner.context))
    }
}
