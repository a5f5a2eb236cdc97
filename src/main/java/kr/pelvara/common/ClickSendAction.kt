/*
 * Wraps the chat screen's submit button as a no-argument callback, so invoking it runs the
 * button's click listener through callOnClick.
 */
package kr.pelvara.common

internal class ClickSendAction(private val activity: ChattingActivity) : () -> Unit {
    fun triggerSendClick() {
        activity.layoutBinding.submitButton.callOnClick()
    }

    override fun invoke() {
        triggerSendClick()
    }
}
