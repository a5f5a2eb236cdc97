package kr.pelvara.common

import androidx.core.app.b_2

internal class FinishAffinityAction(private val activity: ChattingActivity) : () -> Unit {
    fun finishAffinityAndActivity() {
        // Here the activity finishes before b_2.n runs, the reverse of FinishTaskAction.
        activity.finish()
        b_2.n(activity)
    }

    override fun invoke() {
        finishAffinityAndActivity()
    }
}
