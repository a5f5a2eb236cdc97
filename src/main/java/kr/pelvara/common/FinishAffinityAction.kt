package kr.pelvara.common

import androidx.core.app.ActivityCompat

internal class FinishAffinityAction(private val activity: ChattingActivity) : () -> Unit {
    fun finishAffinityAndActivity() {
        // Here the activity finishes before finishAffinity runs, the reverse of FinishTaskAction.
        activity.finish()
        ActivityCompat.finishAffinity(activity)
    }

    override fun invoke() {
        finishAffinityAndActivity()
    }
}
