/*
 * Holds two helpers: launchWithProgress shows a loading dialog while a coroutine block runs, and
 * toJson serializes any object with one shared Gson instance.
 */
package app.common

import android.app.Dialog
import android.content.Context
import com.google.gson.GsonBuilder
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kr.pelvara.common.utils.createLoadingDialog

fun CoroutineScope.launchWithProgress(context: Context, coroutineContext: CoroutineContext = EmptyCoroutineContext, start: CoroutineStart = CoroutineStart.DEFAULT, block: suspend CoroutineScope.() -> Unit): Job {
    return launch(coroutineContext, start) {
        var dialog : Dialog? = null
        // The dialog is created and shown on the main thread, whatever dispatcher the job uses,
        // and is already showing before block starts.
        withContext(Dispatchers.Main) {
            dialog = context.createLoadingDialog()
            dialog?.show()
        }
        try {
            block()
        } finally {
            // Also when block throws or is cancelled, so the dialog never stays open.
            withContext(NonCancellable + Dispatchers.Main) {
                dialog?.dismiss()
            }
        }
    }
}

/**
 * Created once and reused by every toJson call.
 */
private val GSON = GsonBuilder().create()

fun Any.toJson() = GSON.toJson(this)
