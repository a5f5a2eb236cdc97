/*
 * Checks how the app's HTTP layer reacts to failed calls, with a MockWebServer standing in for the
 * backend. The dispatcher answers the user lookup /api/v1/ranchatusers with whatever the status
 * and body fields hold, and every other path with 200. Each test sets those two fields through
 * callWith and calls getRanchatUser. Idling the main looper afterwards lets the reactions posted
 * to the main thread happen before Robolectric's shadows are checked. Those reactions are dialogs,
 * the snackbar, toasts and started activities.
 */
package app

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.common.Preferences
import app.common.RepositoryProviderKt.provideRepository
import app.common.launchWithProgress
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.runBlocking
import kr.pelvara.common.payment.PaymentActivity
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.IOException
import java.net.ServerSocket
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.shadows.ShadowToast

/** The interceptors' outcomes for failed calls: a notice, dialogs, the payment and store screens. */
@RunWith(RobolectricTestRunner::class)
class ErrorHandlingTest {
    private val server = MockWebServer()
    private lateinit var activity: AppCompatActivity
    /**
     * Read by the dispatcher on each lookup; it starts at 200 with an empty body.
     */
    private var status = 200
    private var body = ""

    @Before
    fun setUp() {
        // Set before the start, whose token upload may come first: the default queue would hold it.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.path == "/api/v1/ranchatusers") MockResponse().setResponseCode(status).setBody(body)
                else MockResponse()
        }
        server.start()
        // Points the app at the mock server before the activity is built.
        Preferences.putString("server.url", server.url("/").toString())
        // A plain AppCompatActivity is enough to host the dialogs, snackbar and started activities
        // the interceptors produce.
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    /** The user lookup answers with [status]; other calls (the start's token upload) get 200. */
    private fun callWith(status: Int, body: String = "") {
        this.status = status
        this.body = body
        // runBlocking waits for the whole call; the status assert checks that the code reached the
        // caller unchanged.
        val response = runBlocking { provideRepository().getRanchatUser() }
        assertEquals(status, response.code())
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun latestDialogMessage(): String {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        return dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
    }

    @Test
    fun networkFailureGivesCodeZeroAndANotice() {
        // Binds port 0 to get a free port, then closes it, so the connection is refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        Preferences.putString("server.url", "http://127.0.0.1:$closedPort/")

        // The refused connection comes back as a response with code 0 and no body, not as an
        // exception.
        val response = runBlocking { provideRepository().getRanchatUser() }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(0, response.code())
        assertNull(response.body())
        val notice = activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals(activity.getString(R.string.network_unavailable), notice.text.toString())
    }

    @Test
    fun aMissingFileGivesCodeZeroAndAToast() {
        // The file does not exist, so reading the upload body fails; this too is reported as code
        // 0, with an invalid_file toast.
        val missing = File(activity.cacheDir, "missing.mp4").asRequestBody("audio/mp4".toMediaType())
        val response = runBlocking {
            provideRepository().sendAudioMessage(
                1L, "t".toRequestBody(), MultipartBody.Part.createFormData("audio", "missing.mp4", missing),
                "android".toRequestBody(), null
            )
        }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(0, response.code())
        assertEquals(activity.getString(R.string.invalid_file), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun clientErrorsShowTheServersMessageAndServerErrorsAGenericOne() {
        // A 4xx with a JSON message shows that message; an empty body, non-JSON text or any 5xx
        // falls back to server_error.
        callWith(404, """{"message":"No such user"}""")
        assertEquals("No such user", latestDialogMessage())

        callWith(404)
        assertEquals(activity.getString(R.string.server_error), latestDialogMessage())

        callWith(400, "not json")
        assertEquals(activity.getString(R.string.server_error), latestDialogMessage())

        callWith(503)
        assertEquals(activity.getString(R.string.server_error), latestDialogMessage())
    }

    @Test
    fun bannedUserIsToldAndTheAppCloses() {
        // 401 always shows the banned-user text, even when the body's message is null.
        callWith(401)
        assertEquals(activity.getString(R.string.banned_user_description), latestDialogMessage())

        callWith(401, """{"message":null}""")
        assertEquals(activity.getString(R.string.banned_user_description), latestDialogMessage())

        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(Dialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Confirming the banned dialog finishes the activity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theLoadingDialogClosesWhenItsWorkFails() {
        // The exception handler swallows the IOException so the test does not fail on it; the
        // loading dialog must still close.
        CoroutineScope(Dispatchers.Main + CoroutineExceptionHandler { _, _ -> }).launchWithProgress(activity) { throw IOException() }
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun paymentRequiredOpensThePaymentScreen() {
        callWith(402)
        // 402 starts PaymentActivity instead of showing a dialog.
        assertEquals(PaymentActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun upgradeRequiredOffersTheStore() {
        callWith(426)
        assertEquals(activity.getString(R.string.update_message), latestDialogMessage())

        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(Dialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=${activity.packageName}", store.dataString)
    }
}
