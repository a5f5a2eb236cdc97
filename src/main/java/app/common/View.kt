/*
 * Holds view and keyboard helpers: clicks turns a view's click listener into a flow, the keyboard
 * helpers show or hide the soft input through the application-wide InputMethodManager, and
 * getScreenWidth returns the real display width in pixels.
 */
package app.common

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.Display
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import common.install.AppContext
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

fun View.clicks(): Flow<Unit> = callbackFlow {
    // Replaces any listener already on the view, and closing the flow clears it, so only one
    // collector works at a time.
    setOnClickListener {
        trySend(Unit)
    }
    awaitClose {
        setOnClickListener(null)
    }
}

fun hideKeyboard(view: View?) {
    val view = view ?: return
    val imm =
        AppContext.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

fun Activity.getScreenWidth(): Int {
    val display: Display?
    val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val displayMetrics = DisplayMetrics()
    // From Android R the activity's own display is used, and older versions read the
    // WindowManager's default display; real metrics include the system bars.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        display = getDisplay()
        display?.getRealMetrics(displayMetrics)
    } else {
        windowManager.defaultDisplay.getRealMetrics(displayMetrics)
    }
    return displayMetrics.widthPixels
}

/** Hides the keyboard after delay ms, once the view's pending focus changes have run. */
fun View.hideKeyboardDelayed(delay: Long = 100) {
    postDelayed({ hideKeyboard(this) }, delay)
}

fun View.showKeyboardDelayed(delay: Long = 100) {
    postDelayed({ showKeyboardNow() }, delay)
}

private fun View.showKeyboardNow() {
    // Focus is requested first because showSoftInput acts on the focused view.
    requestFocus()
    val imm =
        AppContext.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(this, 0)
}
