package kr.pelvara.common

internal class SendTextAction(private val activity: ChattingActivity) : suspend (CharSequence) -> Unit {
    override suspend fun invoke(text: CharSequence) {
        val presenter = activity.presenter
        // Sends the input field's current text, not the emitted text argument.
        presenter.sendTextMessage(activity.layoutBinding.searchInput.text.toString())
    }
}
