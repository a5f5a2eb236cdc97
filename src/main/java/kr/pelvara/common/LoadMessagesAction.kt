package kr.pelvara.common

internal class LoadMessagesAction(private val activity: ChattingActivity) : () -> Unit {
    fun loadMessages() {
        // RefreshAction is the disconnect callback and leads to the presenter's handleExit.
        activity.presenter.disconnect(RefreshAction(activity))
    }

    override fun invoke() {
        loadMessages()
    }
}
