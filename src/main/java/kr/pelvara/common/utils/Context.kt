/*
 * Extension functions on Context for shared app chores: a lazily built Room database for greeting
 * messages, a non-cancelable progress dialog, version lookup, keyboard hiding, a Play services
 * check, toasts, and opening the policy pages or payment screen. The only shared state is
 * chatDatabase, which only getGreetingDao reads or writes; it keeps the application context next
 * to the database built for it. showLoadingDialog builds its dialog through createLoadingDialog
 * and then shows it. openEula and openPrivacyPolicy pick a Korean or English page from the current
 * user's locale.
 */
package kr.pelvara.common.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.room.Room
import androidx.activity.ComponentActivity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import app.greeting.GreetingMessageDao
import app.chatting.ColorRes
import app.chatting.StringIds
import common.install.CurrentUser
import common.install.AppContext
import kr.pelvara.common.db.AppDatabase
import kr.pelvara.common.payment.PaymentActivity

/** The application's "ranchat.db", built on first use; one per application. */
private var chatDatabase: Pair<Context, AppDatabase>? = null

/**
 * Calls are serialized on this file's class lock; every call of one application gets the DAO of
 * the same Room database over the "ranchat.db" file.
 */
@Synchronized
fun Context.getGreetingDao(): GreetingMessageDao {
    // Compares by identity, so the database is built on the first call (cache is null) and again
    // only if the application context differs from the one it was built with.
    if (chatDatabase?.first !== applicationContext) {
        chatDatabase = applicationContext to Room.databaseBuilder(applicationContext, AppDatabase::class.java, "ranchat.db")
            .build()
    }
    // The branch above has just filled the cache, so the pair is non-null here.
    return chatDatabase!!.second
        .autoGreetingDao
}

fun Context.getColor(id: Int): Int {
    return ContextCompat.getColor(this, id)
}

/**
 * With dimBackground true the window keeps its default dimming; with false, dimming is set to 0 so
 * the screen behind stays undarkened.
 */
fun Context.createLoadingDialog(dimBackground: Boolean = true): Dialog {
    val dialog = Dialog(this)
    // Dismiss the dialog together with the owning activity
    (this as? ComponentActivity)?.lifecycle?.addObserver(object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
    })

    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.setContentView(ProgressBar(this))
    // Back presses and outside touches cannot close it, so the caller must dismiss the returned
    // dialog itself.
    dialog.setCancelable(false)
    dialog.window!!.decorView.setBackgroundResource(ColorRes.dialog_background)

    if (!dimBackground) {
        dialog.window!!.setDimAmount(0f)
        dialog.window!!.setBackgroundDrawableResource(ColorRes.dialog_background)
    }
    return dialog
}

fun Context.getVersionCode(): Int {
    try {
        val pm = packageManager
        val pi = pm.getPackageInfo(packageName, 0)
        // Reads this app's own package; on NameNotFoundException the trace is printed and 0 is
        // returned.
        return pi.versionCode
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }
    return 0
}

fun Context.getVersionName(): String {
    try {
        val pm = packageManager
        val pi = pm.getPackageInfo(packageName, 0)
        return pi.versionName
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }

    return ""
}

fun Context.hideKeyboard() {
    // Precondition: the receiver must be an Activity, or this cast throws ClassCastException; the
    // keyboard is hidden from the window of its content view.
    val activity = this as Activity
    val imm =
        AppContext.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(
        activity.window.decorView.findViewById<View>(android.R.id.content).windowToken,
        0
    )
}

/**
 * Any status other than SUCCESS, such as missing, outdated or disabled services, gives false.
 */
fun Context.isPlayServicesAvailable(): Boolean {
    return (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)
            == ConnectionResult.SUCCESS)
}

fun Context.showLoadingDialog(dimBackground: Boolean = true): Dialog {
    val dialog = this.createLoadingDialog(dimBackground)
    dialog.show()
    return dialog
}

fun Context.showToast(
    @StringRes resId: Int,
    duration: Int = Toast.LENGTH_SHORT
) {
    Toast.makeText(this, resId, duration).show()
}

fun Context.showToast(
    message: String,
    duration: Int = Toast.LENGTH_SHORT
) {
    Toast.makeText(this, message, duration).show()
}

fun Context.openEula() {
    val intent = Intent(Intent.ACTION_VIEW)
    // Only the language code is checked: "ko" opens the Korean page, and every other language
    // opens the English one.
    intent.data = if (CurrentUser.getLocale().language == "ko") {
        Uri.parse("https://service.example/policy/eula-ko.html")
    } else {
        Uri.parse("https://service.example/policy/eula-en.html")
    }
    startActivity(intent)
}

fun Context.openPayment() {
    // A string resource names the activity class to start; when no class of that name can be
    // loaded, PaymentActivity is started instead.
    val paymentActivityClassName = getString(StringIds.payment_activity)
    try {
        val clazz = Class.forName(paymentActivityClassName)
        startActivity(Intent(this, clazz))
    } catch (e: ClassNotFoundException) {
        startActivity(Intent(this, PaymentActivity::class.java))
    }
}

/**
 * Same locale rule as openEula.
 */
fun Context.openPrivacyPolicy() {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.data = if (CurrentUser.getLocale().language == "ko") {
        Uri.parse("https://service.example/policy/privacy-ko.html")
    } else {
        Uri.parse("https://service.example/policy/privacy-en.html")
    }

    startActivity(intent)
}
