/*
 * Robolectric tests of TrialPresenter on a HostActivity, run against the TestBackend rule's local
 * server. setUp routes RxJava's io scheduler to trampoline, so backend calls run at once on the
 * test thread. It then builds the activity and presenter and records every TrialNotEligibleEvent,
 * TrialActivatedEvent and AccountUpdatedEvent posted on AppEventBus. Helpers read the latest
 * dialog's message, click its buttons and idle, read the action of the next started activity, and
 * put a blank fragment on the back stack as an offer screen. When that fragment is gone, the
 * presenter has closed the offer. tearDown disposes the presenter and the listeners, then resets
 * RxJavaPlugins for the next test.
 */
package trial

import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.AppContainer
import app.trial.TrialPresenter
import backend.TrialEndpoints
import bus.AppEventBus
import com.newspaperdirect.manilatimes.R
import events.AccountUpdatedEvent
import events.TrialActivatedEvent
import events.TrialNotEligibleEvent
import host.HostActivity
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import settings.AppSettings
import testing.TestBackend
import user.UserSession
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class TrialTest {
    @get:Rule val backend = TestBackend()
    private lateinit var activity: HostActivity
    private lateinit var presenter: TrialPresenter
    /**
     * Filled by the bus subscribers; kinds() turns it into simple class names for comparing.
     */
    private val posted = ArrayList<Any>()
    private val listening = io.reactivex.rxjava3.disposables.CompositeDisposable()

    @Before fun setUp() {
        // Set before the presenter exists, so any io() work it schedules runs on the test thread.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        presenter = TrialPresenter(activity)
        for (type in listOf(TrialNotEligibleEvent::class.java, TrialActivatedEvent::class.java, AccountUpdatedEvent::class.java)) {
            // Each subscription goes into listening, so tearDown drops them all at once.
            listening.add(AppEventBus.listen(type).subscribe { posted.add(it) })
        }
    }

    @After fun tearDown() {
        presenter.dispose()
        listening.dispose()
        RxJavaPlugins.reset()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Robolectric removes the intent it returns, so each call reads the next activity started;
     * null when none was started.
     */
    private fun nextScreen() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.action
    /**
     * The id "u1" is the one the eligible tests mark on the server.
     */
    private fun signIn(level: UserSession.AccountLevel = UserSession.AccountLevel.Free) =
        AppContainer.get().userSession.signIn("u1", "Ann", level)
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    private fun message() = dialog().findViewById<TextView>(android.R.id.message)!!.text.toString()
    private fun click(which: Int) { dialog().getButton(which).performClick(); idle() }
    private fun kinds() = posted.map { it.javaClass.simpleName }

    /** An offer screen on the host's back stack, which the dialogs' endings go back from. */
    private fun openOfferScreen() {
        // executePendingTransactions commits the fragment now, so the back stack holds exactly one
        // entry.
        activity.supportFragmentManager.beginTransaction().add(Fragment(), "offer").addToBackStack("offer").commit()
        activity.supportFragmentManager.executePendingTransactions()
    }
    /**
     * Flushes pending pops first, so the count reflects what the presenter did.
     */
    private fun offerScreenOpen() = activity.supportFragmentManager.run { executePendingTransactions(); backStackEntryCount == 1 }

    @Test fun anonymousServiceGetsPurchaseOptionsInsteadOfTheCheck() {
        // With no sign-in, the session is anonymous, and the purchase options screen is expected
        // with no dialog at all.
        presenter.startTrial()
        idle()
        assertEquals("app.screen.PURCHASE_OPTIONS", nextScreen())
        assertTrue(ShadowDialog.getShownDialogs().isEmpty())
    }

    @Test fun notEligibleIsTrackedAskedYesNoAndPosted() {
        signIn()
        openOfferScreen()
        presenter.startTrial()
        idle()
        // The progress dialog shown during the check must be closed by now, and only the
        // eligibility error is expected in the message. One event is posted, and the
        // "TrialTracker" tag logs "trial_not_eligible".
        assertTrue(ShadowDialog.getShownDialogs().any { it is ProgressDialog && !it.isShowing })
        assertEquals(activity.getString(R.string.trial_error_eligibility), message())
        assertEquals(listOf("TrialNotEligibleEvent"), kinds())
        assertTrue(ShadowLog.getLogsForTag("TrialTracker").any { it.msg == "trial_not_eligible" })

        click(DialogInterface.BUTTON_POSITIVE)
        // Yes opens the subscription plans and pops the offer screen.
        assertEquals("app.screen.SUBSCRIPTION_PLANS", nextScreen())
        assertFalse(offerScreenOpen())

        presenter.startTrial()
        idle()
        // No starts no screen and closes the dialog.
        click(DialogInterface.BUTTON_NEGATIVE)
        assertNull(nextScreen())
        assertFalse(dialog().isShowing)
    }

    @Test fun unlimitedAccountIsToldToStartExploring() {
        signIn(UserSession.AccountLevel.Premium)
        openOfferScreen()
        presenter.startTrial()
        idle()
        // A Premium account gets the unlimited message instead. No closes both the dialog and the
        // offer screen, without opening anything.
        assertEquals(activity.getString(R.string.trial_error_eligibility_unlimited), message())
        assertEquals(listOf("TrialNotEligibleEvent"), kinds())
        click(DialogInterface.BUTTON_NEGATIVE)
        assertFalse(dialog().isShowing)
        assertFalse(offerScreenOpen())
        assertNull(nextScreen())
    }

    @Test fun eligibleConfirmationShowsTheOfferAndOkStartsTheTrial() {
        signIn()
        // Marks "u1" eligible on this server, so the check then shows the confirmation.
        TrialEndpoints.markEligible(backend.server, "u1")
        presenter.loadTrialEligibility(false)
        idle()
        // The expected start date is seven days from today, formatted "d MMM yyyy" in the default
        // locale.
        val start = Calendar.getInstance().apply { add(Calendar.DATE, 7) }.time
        assertEquals("Read everything free for 7 days. The plan at \$9.99 a month starts on " +
                SimpleDateFormat("d MMM yyyy", Locale.getDefault()).format(start) + " unless you cancel before.", message())
        // Showing the confirmation posts nothing.
        assertTrue(kinds().isEmpty())

        click(DialogInterface.BUTTON_POSITIVE)
        // OK posts the activation and then the account update, and the profile becomes Premium.
        assertEquals(listOf("TrialActivatedEvent", "AccountUpdatedEvent"), kinds())
        assertEquals(UserSession.AccountLevel.Premium, AppContainer.get().userSession.profile.level)
    }

    @Test fun cancelAndBackPressDeclineTheTrial() {
        signIn()
        TrialEndpoints.markEligible(backend.server, "u1")
        openOfferScreen()
        presenter.loadTrialEligibility(false)
        idle()
        click(DialogInterface.BUTTON_NEGATIVE)
        assertFalse(offerScreenOpen())

        openOfferScreen()
        presenter.loadTrialEligibility(false)
        idle()
        // cancel() stands for a back press; like No, it pops the offer screen, and neither way
        // posts an event.
        dialog().cancel()
        idle()
        assertFalse(offerScreenOpen())
        assertTrue(kinds().isEmpty())
    }

    @Test fun startTrialSkipsTheConfirmationForAnEligibleAccountOnce() {
        signIn()
        TrialEndpoints.markEligible(backend.server, "u1")
        presenter.startTrial()
        idle()
        // An eligible account gets no confirmation from startTrial; the trial starts directly.
        assertTrue(ShadowDialog.getShownDialogs().none { it is AlertDialog })
        assertEquals(listOf("TrialActivatedEvent", "AccountUpdatedEvent"), kinds())

        posted.clear()
        presenter.startTrial()
        idle()
        // A second start is expected to find the account no longer eligible.
        assertEquals(listOf("TrialNotEligibleEvent"), kinds())
    }

    @Test fun refusedStartAndFailedCheckAreReported() {
        signIn()
        TrialEndpoints.markEligible(backend.server, "u1")
        presenter.loadTrialEligibility(false)
        presenter.loadTrialEligibility(false)
        idle()
        // Two checks show two confirmations. OK on the later one starts the trial; OK on the
        // earlier one then tries again and is expected to get only the trial_error_start toast.
        val first = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().first()
        click(DialogInterface.BUTTON_POSITIVE)
        posted.clear()
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(activity.getString(R.string.trial_error_start), ShadowToast.getTextOfLatestToast())
        assertTrue(kinds().isEmpty())

        val url = AppContainer.get().settings().baseUrl()
        // Appending "missing/" sends later requests to a path under which the check is expected to
        // fail with the trial_error_load toast.
        AppContainer.get().settings().prefs.edit().putString(AppSettings.BASE_URL, url + "missing/").commit()
        presenter.startTrial()
        idle()
        assertEquals(activity.getString(R.string.trial_error_load), ShadowToast.getTextOfLatestToast())
    }

    @Test fun eventsReachThePresenterUntilDisposed() {
        signIn()
        openOfferScreen()
        // The presenter closes the offer screen on an account update.
        AppEventBus.post(AccountUpdatedEvent())
        idle()
        assertFalse(offerScreenOpen())
        posted.clear()
        AppEventBus.post(TrialActivatedEvent())
        idle()
        // Only the activation is posted here, so the following account update is expected to come
        // from the presenter.
        assertEquals(listOf("TrialActivatedEvent", "AccountUpdatedEvent"), kinds())

        presenter.dispose()
        openOfferScreen()
        posted.clear()
        AppEventBus.post(TrialActivatedEvent())
        AppEventBus.post(AccountUpdatedEvent())
        idle()
        // After dispose, only the two posted events appear, and the offer screen stays open.
        assertEquals(listOf("TrialActivatedEvent", "AccountUpdatedEvent"), kinds())
        assertTrue(offerScreenOpen())
    }
}
