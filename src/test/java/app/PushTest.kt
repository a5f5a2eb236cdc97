/*
 * Checks that push payloads handed to the FCM listener service come out as local broadcasts.
 * Before each test, a receiver collects every intent whose action is MESSAGE, NOTICE or UNKNOWN.
 * Each push builds a RemoteMessage from key-value pairs and then drains the main looper, so that
 * broadcasts posted there are in the list before the asserts run.
 */
package app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import common.install.CurrentUser
import kr.pelvara.common.fcm.RanchatFcmListenerService
import kr.pelvara.common.fcm.dto.TextMessageFcmDto
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Push payloads given to the FCM service reach the screens as local broadcasts. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val received = mutableListOf<Intent>()
    /**
     * JUnit makes a new instance for each test, so each test gets its own created service and its
     * own list.
     */
    private val service = Robolectric.buildService(RanchatFcmListenerService::class.java).create().get()

    @Before
    fun setUp() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                received.add(intent)
            }
        }, IntentFilter().apply { listOf("MESSAGE", "NOTICE", "UNKNOWN").forEach(::addAction) })
        // The current user is reset and given the partner token. A MESSAGE from that token should
        // pass; a MESSAGE from any other token should be dropped.
        CurrentUser.clear()
        CurrentUser.fromToken = "partner-token"
    }

    private fun push(vararg data: Pair<String, String>) {
        service.onMessageReceived(RemoteMessage.Builder("app").setData(mapOf(*data)).build())
        // LocalBroadcastManager delivers through the main looper, so without idling it the intents
        // would not yet be in received.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun thePartnersMessageIsBroadcastWithItsPayload() {
        push("type" to "MESSAGE", "fromToken" to "partner-token", "message" to "hello")

        assertEquals(listOf("MESSAGE"), received.map { it.action })
        assertEquals("hello", (received[0].getSerializableExtra("fcmDto") as TextMessageFcmDto).message)
    }

    @Test
    fun onlyNoticesPassFromOthersAndUnknownTypesAreAnnounced() {
        push("type" to "MESSAGE", "fromToken" to "someone-else", "message" to "hi")
        push("type" to "NOTICE", "fromToken" to "someone-else", "message" to "maintenance")
        push("type" to "NO_SUCH_TYPE")

        // Three pushes give only two broadcasts: the stranger's MESSAGE is dropped, the NOTICE
        // passes from another sender, and the unknown type is reported as UNKNOWN.
        assertEquals(listOf("NOTICE", "UNKNOWN"), received.map { it.action })
    }
}
