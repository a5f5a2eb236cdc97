package app.dialog

import android.os.Bundle
import android.view.View
import android.widget.Button
import app.R
import app.feedback.BaseDialogFragment

/**
 * Asks whether to delete the account. The answer goes to the confirm listener: false on cancel,
 * which closes the dialog; true on delete, which leaves it open, since the caller deletes the
 * account (DELETE /api/v1/ranchatusers) in this dialog's scope and then closes the screens.
 */
class DeleteAccountDialog : BaseDialogFragment() {
    private var onConfirm: (Boolean) -> Unit = {}

    init {
        layoutResId = R.layout.dialog_delete_account
    }

    fun setOnConfirm(listener: (Boolean) -> Unit) {
        onConfirm = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.deleteButton).setOnClickListener { onConfirm(true) }
        view.findViewById<Button>(R.id.cancelButton).setOnClickListener {
            onConfirm(false)
            dismiss()
        }
    }
}
