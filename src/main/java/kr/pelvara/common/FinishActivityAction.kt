/*
 * Wraps ChattingActivity.finish as a no-argument callback that closes only this activity, not its
 * affinity.
 */
package kr.pelvara.common

internal class FinishActivityAction(private val activity: ChattingActivity) : () -> Unit {
    fun finishActivity() {
        activity.finish()
    }

    override fun invoke() {
        finishActivity()
    }
}
