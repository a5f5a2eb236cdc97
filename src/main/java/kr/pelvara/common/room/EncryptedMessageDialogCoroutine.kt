/*
 * Fetches the Lottie settings from the repository and, only when they arrive, shows a
 * LottieDialogFragment playing the encrypted-message animation.
 */
package kr.pelvara.common.room

import app.common.RepositoryProviderKt.provideRepository
import app.common.showDialog
import app.http.data
import app.feedback.LottieDialogFragment

suspend fun RoomActivity.encryptedMessageDialogCoroutine() {
    val lottieProperty = provideRepository().getLottieProperty().data
    if (lottieProperty != null) {
        showDialog(this,
            LottieDialogFragment()
                .also { it.setAnimationUrl(lottieProperty.encryptedMessageUrl) },
            "LottieDialog"
        )
    }
}
