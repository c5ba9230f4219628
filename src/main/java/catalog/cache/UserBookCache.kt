package catalog.cache

import android.content.Context
import books.Book
import model.Resource
import uu.BehaviorSubject
import zt.CompositeDisposable

class UserBookCache( val context: Context ) {

    private val disposables = CompositeDisposable()
    /**
     * Subjects are never removed, so one stays per user id requested.
     */
    private val userSubjects: HashMap<String, BehaviorSubject<Resource<Book>>> = HashMap()

    fun getSubject(userId: String): BehaviorSubject<Resource<Book>> {
        // Created on first request, seeded with Empty, and shared by later calls with the same id.
        return this.userSubjects.getOrPut(userId) {
            BehaviorSubject.createDefault(Resource.Empty())
        }
    }

}
