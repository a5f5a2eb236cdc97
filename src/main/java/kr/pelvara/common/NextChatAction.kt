/*
 * Starts the next chat by asking the presenter to disconnect, passing RefreshAction, which calls
 * handleExit, as the callback.
 */
package kr.pelvara.common

internal class NextChatAction(private val activity: ChattingActivity) : () -> Unit {
    fun startNextChat() {
        activity.presenter.disconnect(RefreshAction(activity))
    }

    override fun invoke() {
        startNextChat()
    }
}
