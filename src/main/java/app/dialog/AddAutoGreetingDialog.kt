/*
 * Dialog that saves one typed greeting. The add button is enabled only while the field holds
 * non-blank text; a click trims the text, stores it through the greeting dao in the fragment's
 * lifecycleScope, then runs the add listener and dismisses.
 */
package app.dialog

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import app.R
import app.common.onTextChanged
import app.feedback.BaseDialogFragment
import app.greeting.addMessage
import kotlinx.coroutines.launch
import kr.pelvara.common.utils.getGreetingDao

/**
 * Adds one auto greeting message to the local database; the add listener runs after it is stored.
 */
class AddAutoGreetingDialog : BaseDialogFragment() {
    /**
     * A no-op until set, so a click before setOnAddListener still stores the message.
     */
    private var onAddListener: () -> Unit = {}

    init {
        layoutResId = R.layout.dialog_add_auto_greeting
    }

    fun setOnAddListener(listener: () -> Unit) {
        onAddListener = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val messageText = view.findViewById<EditText>(R.id.editTextGreeting)
        val addButton = view.findViewById<Button>(R.id.addButton)
        // Runs after every edit; the button's state before the first edit comes from the layout.
        messageText.onTextChanged { text -> addButton.isEnabled = text.isNotBlank() }
        addButton.setOnClickListener {
            val message = messageText.text.toString().trim()
            if (message.isEmpty()) return@setOnClickListener
            // Disabling blocks a second insert from repeated taps while the coroutine runs.
            addButton.isEnabled = false
            // lifecycleScope is cancelled when the fragment is destroyed, so the listener and
            // dismiss may never run if the dialog closes mid-save.
            lifecycleScope.launch {
                requireContext().getGreetingDao().addMessage(message)
                onAddListener()
                dismiss()
            }
        }
        view.findViewById<Button>(R.id.cancelButton).setOnClickListener { dismiss() }
    }
}
