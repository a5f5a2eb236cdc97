/*
 * Sends the text that searchInput holds when invoked to the presenter as a text message, ignoring
 * the value handed in.
 */
package kr.pelvara.common

internal class SendTextAction(private val activity: ChattingActivity) : suspend (CharSequence) -> Unit {
    override suspend fun invoke(text: CharSequence) {
        activity.presenter.sendTextMessage(activity.layoutBinding.searchInput.text.toString())
    }
}
