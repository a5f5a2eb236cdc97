/*
 * Decides how the chat screen exits, either through an exit dialog that carries the loaded native
 * ad or by closing at once, and is exposed as a no-argument callback.
 */
package kr.pelvara.common

import androidx.core.app.ActivityCompat
import app.chatting.ExitAdDialog
import app.common.showDialog

internal class ExitAdOrFinishAction(private val activity: ChattingActivity) : () -> Unit {
    fun showExitAdOrFinish() {
        val loader = activity.nativeAdLoader
        // With a native ad ready, the exit dialog shows it before finishing
        if (loader.hasAd()) {
            val dialog = ExitAdDialog()
            dialog.setNativeAdLoader(loader)
            // Confirming runs FinishAffinityAction, which calls finish and then finishAffinity.
            dialog.setOnConfirm(FinishAffinityAction(activity))
            showDialog(activity, dialog, "FinishDialog")
        } else {
            // finishAffinity closes this activity and those below it in the task that share its
            // affinity, and finish then closes this activity too.
            ActivityCompat.finishAffinity(activity)
            activity.finish()
        }
    }

    override fun invoke() {
        showExitAdOrFinish()
    }
}
