package app.chatting

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import ads.NativeAdManager
import app.R
import app.feedback.BaseDialogFragment

/**
 * Asks whether to leave the app, showing the native ad that [NativeAdManager] has ready.
 * Confirming closes the dialog and runs the confirm action; cancelling only closes it.
 */
class ExitAdDialog : BaseDialogFragment() {
    private var nativeAdLoader: NativeAdManager? = null
    private var onConfirm: () -> Unit = {}

    init {
        layoutResId = R.layout.dialog_exit_ad
    }

    fun setNativeAdLoader(loader: NativeAdManager) {
        nativeAdLoader = loader
    }

    fun setOnConfirm(action: () -> Unit) {
        onConfirm = action
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ad = nativeAdLoader?.nativeAd
        // The ad panel stays hidden when no ad is ready any more.
        view.findViewById<View>(R.id.adPanel).visibility = if (ad != null) View.VISIBLE else View.GONE
        if (ad != null) {
            view.findViewById<TextView>(R.id.adHeadline).text = ad.headline
            view.findViewById<TextView>(R.id.adBody).text = ad.body
            view.findViewById<TextView>(R.id.adCallToAction).text = ad.callToAction
        }
        view.findViewById<Button>(R.id.exitButton).setOnClickListener {
            dismiss()
            onConfirm()
        }
        view.findViewById<Button>(R.id.cancelButton).setOnClickListener { dismiss() }
    }
}
