/*
 * Pushes a loaded book into the user's subject as a success resource whose second argument is
 * false.
 */
package catalog.cache

import com.newspaperdirect.pressreader.android.core.catalog.books.data.model.Book
import common.Resource
import io.reactivex.rxjava3.subjects.BehaviorSubject

class BookSuccessHandler(private val subject: BehaviorSubject<Resource<Book>>) : (Book) -> Unit {
    override fun invoke(book: Book) {
        subject.onNext(Resource.Success(book, false))
    }
}
