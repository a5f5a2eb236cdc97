/*
 * Asks the presenter to finish, passing FinishTaskAction, which runs finishAffinity and then this
 * activity's finish.
 */
package kr.pelvara.common

internal class PresenterExitAction(private val activity: ChattingActivity) : () -> Unit {
    fun requestExit() {
        activity.presenter.finish(FinishTaskAction(activity))
    }

    override fun invoke() {
        requestExit()
    }
}
