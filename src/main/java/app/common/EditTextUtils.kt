package app.common

import android.widget.EditText
import android.text.Editable
import android.text.TextWatcher
import androidx.core.widget.doAfterTextChanged
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Text change listeners that are handed the field's whole text after each change.
 */
object EditTextUtils {
    /**
     * onChanged also runs for changes it makes itself through setText, so it must stop rewriting
     * once the text is as it wants it.
     */
    @JvmStatic
    fun addTextChangedListener(editText: EditText, onChanged: (String) -> Unit) {
        editText.doAfterTextChanged { onChanged(it?.toString().orEmpty()) }
    }

    /**
     * The field's text after each change, as a Flow; the watcher is removed when collection ends.
     */
    @JvmStatic
    fun textChanges(editText: EditText): Flow<CharSequence> = callbackFlow {
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                trySend(s?.toString().orEmpty())
            }
        }
        editText.addTextChangedListener(watcher)
        awaitClose { editText.removeTextChangedListener(watcher) }
    }
}

fun EditText.onTextChanged(onChanged: (String) -> Unit) = EditTextUtils.addTextChangedListener(this, onChanged)
