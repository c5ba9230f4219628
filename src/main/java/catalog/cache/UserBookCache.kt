/*
 * Holds one BehaviorSubject of book state per user id, each starting as Empty, and fills it from a
 * single-result load through the success and error handlers. getSubject creates the entry on first
 * use, so load and any observer of that user share the same subject.
 */
package catalog.cache

import android.content.Context
import com.newspaperdirect.pressreader.android.core.catalog.books.data.model.Book
import io.reactivex.rxjava3.core.Single
import common.Resource
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.disposables.CompositeDisposable

class UserBookCache( val context: Context ) {

    private val disposables = CompositeDisposable()
    private val userSubjects: HashMap<String, BehaviorSubject<Resource<Book>>> = HashMap()

    fun getSubject(userId: String): BehaviorSubject<Resource<Book>> {
        return this.userSubjects.getOrPut(userId) {
            BehaviorSubject.createDefault(Resource.Empty())
        }
    }

    /** Fills the user's subject with the loaded book, or with the error. */
    fun load(userId: String, source: Single<Book>) {
        val subject = getSubject(userId)
        disposables.add(source.subscribe(BookSuccessHandler(subject)::invoke, BookErrorHandler(subject, this)::invoke))
    }
}
