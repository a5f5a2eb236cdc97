package kr.pelvara.common

import androidx.core.app.ActivityCompat

internal class FinishTaskAction(private val activity: ChattingActivity) : () -> Unit {
    fun finishAffinityThenFinish() {
        // Calls finishAffinity before finish, the reverse of FinishAffinityAction's order.
        ActivityCompat.finishAffinity(activity)
        activity.finish()
    }

    override fun invoke() {
        finishAffinityThenFinish()
    }
}
