/*
 * Collects free-text feedback in a dialog and sends it through the repository. onViewCreated
 * enables the confirm button only while the text field is non-empty, and wires the confirm and
 * cancel clicks. Confirm trims the text and appends a block with the app version, device, user
 * key, OS level and manufacturer. It then submits this in a coroutine tied to the dialog's
 * lifecycle and dismisses only on a non-null result.
 */
package app.feedback

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.chatting.LayoutIds
import app.chatting.StringIds
import app.chatting.ViewIds
import app.common.EditTextUtils
import app.common.launchWithProgress
import app.common.RepositoryProviderKt.provideRepository
import app.http.data
import common.install.CurrentUser
import kr.pelvara.common.utils.getVersionName
import kr.pelvara.common.utils.showToast

class FeedbackDialog : BaseDialogFragment() {

    init {
        setLayoutResId(LayoutIds.dialog_feedback)
    }

    private fun onSubmitFeedbackClicked(dialog: FeedbackDialog, view: View) {
        val content = dialog.requireView().findViewById<EditText>(ViewIds.editTextFeedback).text.toString().trim()
        // Whitespace-only input passes the button's length check but stops here, so nothing is
        // sent.
        if (content.isBlank()) return

        val context = dialog.requireContext()

        // trimIndent drops the blank first and last lines and the common indent, so the dashed
        // separator starts on its own line below the user's text.
        val phoneInfo = """
                            
                            -------------------------
                            
                            App Version : ${context.getVersionName()}
                            Device : ${Build.DEVICE}
                            User Key : ${CurrentUser.userKey()}
                            OS : ${Build.VERSION.SDK_INT}
                            MANUFACTURER : ${Build.MANUFACTURER}
                            """.trimIndent()

        dialog.lifecycleScope.launchWithProgress(dialog.requireContext()) {
            // Only a non-null data result shows the success toast and dismisses; otherwise the
            // dialog stays open.
            provideRepository().sendFeedback("$content$phoneInfo").data?.let {
                dialog.requireContext().showToast(StringIds.success_feedback, Toast.LENGTH_SHORT)
                dialog.dismiss()
            }
        }
    }

    private fun onCancelClicked(dialog: FeedbackDialog, view: View) {
        dialog.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        EditTextUtils.addTextChangedListener(view.findViewById<EditText>(ViewIds.editTextFeedback)) { newText: String ->
            view.findViewById<Button>(ViewIds.confirm_button).isEnabled = newText.length > 0
        }

        view.findViewById<Button>(ViewIds.confirm_button).setOnClickListener { onSubmitFeedbackClicked(this, it) }
        view.findViewById<Button>(ViewIds.cancel_button).setOnClickListener { onCancelClicked(this, it) }
    }
}
