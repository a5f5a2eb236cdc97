@file:JvmName("MailSending")

package mail

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import app.common.RepositoryProviderKt.provideRepository
import app.common.launchWithProgress
import app.http.data
import kr.pelvara.common.friend.MessageForm

/**
 * Sends content as mail to otherUserId (POST /api/v2/messages) under the loading dialog; onSent
 * runs once the server took it. The work belongs to dialog and ends with it.
 */
fun sendMail(dialog: DialogFragment, otherUserId: Long, content: String, onSent: () -> Unit) {
    dialog.lifecycleScope.launchWithProgress(dialog.requireContext()) {
        provideRepository().sendMessage(MessageForm(otherUserId, content)).data ?: return@launchWithProgress
        onSent()
    }
}
