package kr.pelvara.common

internal class RefreshAction(private val activity: ChattingActivity) : () -> Unit {
    fun refresh() {
        // Only calls handleExit. It serves as the disconnect callback in NextChatAction.
        activity.presenter.handleExit()
    }

    override fun invoke() {
        refresh()
    }
}
