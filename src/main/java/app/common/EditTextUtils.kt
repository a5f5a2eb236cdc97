package app.common

import android.widget.EditText
import androidx.core.widget.doAfterTextChanged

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
}

fun EditText.onTextChanged(onChanged: (String) -> Unit) = EditTextUtils.addTextChangedListener(this, onChanged)
