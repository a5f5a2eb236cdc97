package app.gender

import android.os.Bundle
import android.view.View
import android.widget.Button
import app.R
import app.common.Preferences
import app.feedback.BaseDialogFragment
import kr.pelvara.common.gender.Gender

/**
 * Asks the user's own gender before the first match. The choice is saved by its Gender name as
 * `last.gender2`, then the select action runs (while the dialog is still attached) and the dialog
 * closes.
 */
class GenderSelectDialog : BaseDialogFragment() {
    private var onSelect: () -> Unit = {}

    init {
        layoutResId = R.layout.dialog_gender_select
    }

    fun setOnSelectAction(action: () -> Unit) {
        onSelect = action
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.maleButton).setOnClickListener { select(Gender.MALE) }
        view.findViewById<Button>(R.id.femaleButton).setOnClickListener { select(Gender.FEMALE) }
    }

    private fun select(gender: Gender) {
        Preferences.putString("last.gender2", gender.name)
        onSelect()
        dismiss()
    }
}
