/*
 * Suspends to fetch a Lottie property from the repository and, when a body comes back, shows a
 * LottieDialogFragment tagged LottieDialog that plays that property's encryptedMessageUrl.
 */
package kr.pelvara.common

import app.common.RepositoryProviderKt.provideRepository
import app.common.showDialog
import app.feedback.LottieDialogFragment
import kotlinx.coroutines.CoroutineScope

internal class LottieDialogAction(private val activity: ChattingActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val property = provideRepository().getLottieProperty().body()
        // A null body shows no dialog, and the action then ends without an error.
        if (property != null) {
            val fragment = LottieDialogFragment()
            fragment.setAnimationUrl(property.encryptedMessageUrl)
            showDialog(activity, fragment, "LottieDialog")
        }
    }
}
