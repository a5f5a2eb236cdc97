/*
 * Checks what the application does on start under Robolectric: the manifest's application class is
 * RanchatApplication, the FCM token ends up stored under fcm.token, and night mode is set to off.
 */
package app

import android.os.Looper
import androidx.appcompat.app.AppCompatDelegate
import androidx.test.core.app.ApplicationProvider
import app.common.Preferences
import com.google.firebase.messaging.FirebaseMessaging
import kr.pelvara.common.common.RanchatApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun applicationFromTheManifestStarts() {
        assertTrue(ApplicationProvider.getApplicationContext<android.app.Application>() is RanchatApplication)
        val token = FirebaseMessaging.getInstance().token
        // Idling runs the work posted to the main thread, such as storing the token, before the
        // preference is read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(token.result, Preferences.getString("fcm.token", null))
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
    }
}
