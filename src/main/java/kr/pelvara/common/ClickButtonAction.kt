/*
 * Wraps the chat screen's submit button as a no-argument callback, so invoking it runs the
 * button's click listener through callOnClick.
 */
package kr.pelvara.common

internal class ClickButtonAction(private val activity: ChattingActivity) : () -> Unit {
    fun triggerButtonClick() {
        activity.layoutBinding.submitButton.callOnClick()
    }

    override fun invoke() {
        triggerButtonClick()
    }
}
