package catalog.cache

import books.Book
import model.Resource
import uu.BehaviorSubject

/**
 * Publishes each loaded book to the subject as a Success, flag false.
 */
class BookSuccessHandler(private val subject: BehaviorSubject<Resource<Book>>) : (Book) -> Unit {
    override fun invoke(book: Book) {
        subject.onNext(Resource.Success(book, false))
    }
}
