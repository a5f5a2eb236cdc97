package kr.pelvara.common.room

import common.provideRepository
import common.showDialog
import app.feedback.LottieDialogFragment

suspend fun RoomActivity.encryptedMessageDialogCoroutine() {
    val lottieProperty = provideRepository().getLottieProperty().data
    // No dialog is shown if the lottie property request returns null data.
    if (lottieProperty != null) {
        showDialog(
            LottieDialogFragment()
                .also { it.setAnimationUrl(lottieProperty.encryptedMessageUrl) },
            "LottieDialog"
        )
    }
}
