/*
 * A Robolectric test used as a launcher rather than a check: run makes no assertions. It writes
 * the stub server's HTTP and WebSocket addresses into Preferences before any activity starts, so
 * the app's first requests reach the stub. It then pumps the main looper in real time and reports
 * the screen it ends on. StompManager is disposed and the server stopped after the scenario
 * closes.
 */
package app

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import app.common.Preferences
import app.stomp.StompManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import server.StubServer
import java.io.File

/**
 * The README's start: Robolectric creates the Application named in the manifest, then this starts
 * the stub server, points the app at it, launches the manifest's MAIN/LAUNCHER activity, keeps it
 * running for app.seconds seconds, prints the texts it shows and saves a screenshot to
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppHost {
    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        println("Started ${app.javaClass.name}")
        // Started with 0, and the addresses are read back from the server, not built here.
        val server = StubServer.start(0)
        Preferences.putString("server.url", server.httpUrl())
        Preferences.putString("server.ws.url", server.wsUrl())
        println("Stub server: ${server.httpUrl()} ${server.wsUrl()}")
        // This is null when the manifest has no MAIN/LAUNCHER activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        if (launch == null) {
            println("No launcher activity in the manifest yet")
            return
        }
        // The intent is started from the application context, not an activity, so it needs
        // FLAG_ACTIVITY_NEW_TASK.
        ActivityScenario.launch<android.app.Activity>(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).use { scenario ->
            val end = System.currentTimeMillis() + 1000L * (System.getProperty("app.seconds") ?: "3").toLong()
            while (System.currentTimeMillis() < end) {
                // Robolectric's main looper is paused, so posted work runs only when idled; the
                // sleep lets background threads deliver results between passes.
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(100)
            }
            scenario.onActivity { activity ->
                val root = activity.window.decorView
                println("Screen ${activity.javaClass.name} (realtime link up: ${StompManager.isReady()}):")
                printTexts(root)
                // coerceAtLeast(1) keeps createBitmap from throwing on a view with zero width or
                // height.
                val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
                root.draw(Canvas(bitmap))
                File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("Screenshot: target/screen.png")
            }
        }
        StompManager.dispose()
        server.stop()
    }

    private fun printTexts(view: View) {
        // Invisible and gone subtrees are skipped entirely; the rest are printed depth-first in
        // child order.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
