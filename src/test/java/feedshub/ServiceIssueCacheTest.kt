/*
 * Robolectric tests for a per-service cache of issue streams, where each service's subject holds a
 * Resource that goes from loading to data or to an error. The io scheduler is swapped for an
 * inline one before each test and restored afterwards, so a load finishes once the main looper is
 * idled. Tests drive the cache directly and also through app bus events that update, reload, drop
 * and add service streams.
 */
package feedshub

import android.os.Looper
import app.AppContainer
import bus.AppEventBus
import catalog.cache.ServiceIssueCache
import com.newspaperdirect.pressreader.android.core.Service
import events.IssueLoadedEvent
import events.IssueReloadEvent
import events.IssueUpdatedEvent
import events.ServiceRemovedEvent
import events.ServiceSubscribedEvent
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import model.Issue
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.TestBackend
import common.Resource
import common.isError
import common.isLoading

@RunWith(RobolectricTestRunner::class)
class ServiceIssueCacheTest {
    @get:Rule
    val backend = TestBackend()
    private val manager = AppContainer.get().getServiceManager()
    private val service = manager.activeService()
    private val cache = ServiceIssueCache(AppContainer.get().context, manager)
    /**
     * The issue the backend is expected to report as the active service's latest, used by both the
     * load and the reload checks.
     */
    private val latest = Issue("n100", "Morning Courier", "2024-05-03")

    @Before
    fun loadInline() = RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }

    @After
    fun resetRx() = RxJavaPlugins.reset()

    /**
     * Results are posted to the main looper, so assertions on subject values come after draining
     * it.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun loadsTheServicesLatestIssueAndTellsTheBus() {
        val loaded = AppEventBus.listen(IssueLoadedEvent::class.java).test()
        val subject = cache.loadIssues(service)
        // The subject is handed back already in loading state, before any result has been
        // delivered.
        assertTrue(subject.value.isLoading)
        idle()
        assertEquals(latest, subject.value!!.data)
        loaded.assertValueCount(1)
    }

    @Test
    fun noSecondLoadWhileOneRunsAndAFailedLoadIsAnError() {
        val subject = cache.getOrCreateSubject(service)
        // Seeding a Loading value makes the cache treat a load as running, so a second request
        // does not replace it and the value stays loading.
        subject.onNext(Resource.Loading())
        cache.loadIssues(service)
        idle()
        assertTrue(subject.value.isLoading)

        // A service the backend does not know ends in an error resource rather than leaving the
        // stream empty.
        val unknown = Service("unknown")
        cache.loadIssues(unknown)
        idle()
        assertTrue(cache.getIssue(unknown).isError)
    }

    @Test
    fun busEventsUpdateReloadDropAndAddStreams() {
        val other = Service("other")
        // Reading an unknown service, or a null one, gives null instead of creating a stream.
        assertNull(cache.getIssue(other))
        assertNull(cache.getIssue(null))
        cache.getOrCreateSubject(service)
        cache.getOrCreateSubject(other)

        val update = Issue("n1", "Evening Post", "2024-01-01")
        AppEventBus.post(IssueUpdatedEvent(service, update))
        idle()
        assertEquals(update, cache.getIssue(service)!!.data)

        // A reload event fetches again, so the pushed update is replaced by the backend's latest
        // issue.
        AppEventBus.post(IssueReloadEvent(service))
        idle()
        assertEquals(latest, cache.getIssue(service)!!.data)

        // the manager does not know "other": its stream is dropped, the active service's stays
        AppEventBus.post(ServiceRemovedEvent())
        idle()
        assertNull(cache.getIssue(other))
        assertEquals(latest, cache.getIssue(service)!!.data)

        // Subscribing to a service creates and loads its stream; this service is unknown to the
        // backend, so the load ends in an error.
        AppEventBus.post(ServiceSubscribedEvent(other))
        idle()
        assertTrue(cache.getIssue(other).isError)
    }
}
