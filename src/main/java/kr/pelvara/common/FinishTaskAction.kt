package kr.pelvara.common

import androidx.core.app.b_2

internal class FinishTaskAction(private val activity: ChattingActivity) : () -> Unit {
    fun finishAffinityThenFinish() {
        // Calls b_2.n before finish, the reverse of FinishAffinityAction's order.
        b_2.n(activity)
        activity.finish()
    }

    override fun invoke() {
        finishAffinityThenFinish()
    }
}
