/*
 * Keeps one BehaviorSubject of issue state per service, so screens can observe the latest load
 * result and later changes. Bus listeners set up at construction drive it: a subscription prunes
 * stale entries and starts a load, a removal prunes, an update pushes a new issue into an existing
 * subject, and a reload resets the subject to Empty and loads again. loadIssues skips requests
 * while one is marked loading and publishes results only if the service still has an entry. Bus
 * events and load results are handled on the main thread.
 */
package catalog.cache

import android.content.Context
import com.newspaperdirect.pressreader.android.core.Service
import com.newspaperdirect.pressreader.android.core.ServiceManager
import data.IssueRepository
import errors.toErrorResource
import bus.AppEventBus
import events.IssueLoadedEvent
import events.IssueReloadEvent
import events.IssueUpdatedEvent
import events.ServiceRemovedEvent
import events.ServiceSubscribedEvent
import model.Issue
import common.Resource
import common.isLoading
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable

class ServiceIssueCache(
    val context: Context,
    private val serviceManager: ServiceManager
) {

    private val disposables = CompositeDisposable()
    private val subjects = HashMap<Service, BehaviorSubject<Resource<Issue>>>()

    init {
        disposables.add(
            AppEventBus.listen(ServiceSubscribedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { subscribeEvent ->
                    refreshSubscriptions()
                    loadIssues(subscribeEvent.service)
                }
        )

        disposables.add(
            AppEventBus.listen(ServiceRemovedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    refreshSubscriptions()
                }
        )

        // Updates reach only services already cached; an update for an unknown service creates no
        // entry.
        disposables.add(
            AppEventBus.listen(IssueUpdatedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    findSubject(event.service)?.onNext(Resource.Success(event.issue, false))
                }
        )

        disposables.add(
            AppEventBus.listen(IssueReloadEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    getOrCreateSubject(event.service).onNext(Resource.Empty())
                    // Observers see Empty in place of the old issue before loadIssues publishes
                    // its own states.
                    loadIssues(event.service)
                }
        )
    }

    // Drops the subjects of services that the service manager no longer knows
    private fun refreshSubscriptions() {
        val managerServices = serviceManager.getServices()
        val iterator = subjects.iterator()
        while (iterator.hasNext()) {
            val (service, _) = iterator.next()
            if (!managerServices.contains(service)) {
                // Removing through the iterator avoids the ConcurrentModificationException that
                // removing from the map during iteration would raise.
                iterator.remove()
            }
        }
    }

    fun loadIssues(service: Service): BehaviorSubject<Resource<Issue>> {
        val serviceSubject = getOrCreateSubject(service)
        // While the current value is marked loading, no second request starts, and the same
        // subject is returned either way.
        if (!serviceSubject.value.isLoading) {
            serviceSubject.onNext(Resource.Loading())
            // Results are dropped when the service's entry was pruned during the load.
            IssueRepository.loadIssue(service)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ issue ->
                    if (subjects.containsKey(service)) {
                        serviceSubject.onNext(Resource.Success(issue, false))
                        AppEventBus.post(IssueLoadedEvent())
                    }
                }, { error ->
                    if (subjects.containsKey(service)) {
                        serviceSubject.onNext(error.toErrorResource(context))
                    }
                }).also {
                    // The request's disposable is kept in the same set as the bus listeners.
                    disposables.add(it)
                }
        }
        return serviceSubject
    }

    fun getOrCreateSubject(service: Service): BehaviorSubject<Resource<Issue>> {
        // A new subject starts with Empty, so new observers get a value at once and loadIssues
        // always has a current value to check.
        return findSubject(service) ?: BehaviorSubject.createDefault<Resource<Issue>>(Resource.Empty()).also {
            subjects[service] = it
        }
    }

    /**
     * Returns null for a null service or one with no entry; the inner return exits the whole
     * function with the latest value.
     */
    fun getIssue(service: Service?): Resource<Issue>? {
        service?.also {
            findSubject(service)?.also {
                return it.value
            }
        }
        return null
    }

    private fun findSubject(service: Service): BehaviorSubject<Resource<Issue>>? = subjects[service]

}
