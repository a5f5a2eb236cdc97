/*
 * Lets the user report another user in a bottom sheet by choosing one of five reasons, one of
 * which needs a typed reason. Picking any option enables the report button, and option_three also
 * reveals the reason field. Report clicks are throttled and validated, then sent with targetId
 * through the repository in a coroutine on the view lifecycle, dismissing on a non-null result.
 */
package app.feedback

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.lifecycle.lifecycleScope
import app.chatting.LayoutIds
import app.chatting.StringIds
import app.chatting.ViewIds
import app.common.StringUtils
import app.common.clicks
import app.common.launchWithProgress
import app.common.RepositoryProviderKt.provideRepository
import app.common.throttleFirst
import app.http.data
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kr.pelvara.common.utils.showToast

class ReportDialog : BottomSheetFragment() {

    init {
        setLayoutResId(LayoutIds.dialog_report)
    }

    /**
     * Must be set before the report button is pressed; while it is null, a click passes validation
     * but sends nothing.
     */
    var targetId: Long? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<RadioGroup>(ViewIds.report_type_group).setOnCheckedChangeListener { _, checkedId ->

            val direct = view.findViewById<EditText>(ViewIds.reason_edittext)

            // The reason field is shown only while option_three is checked; any other choice hides
            // it with GONE so it takes no space.
            if (checkedId == view.findViewById<AppCompatRadioButton>(ViewIds.option_three).id) {
                direct.visibility = View.VISIBLE
            } else {
                direct.visibility = View.GONE
            }
        }

        // These listeners fire on both check and uncheck and only ever set enabled to true, so the
        // button stays enabled once any option has been picked.
        view.findViewById<AppCompatRadioButton>(ViewIds.option_one).setOnCheckedChangeListener { _, _ ->
            view.findViewById<Button>(ViewIds.buttonReport).isEnabled = true
        }

        view.findViewById<AppCompatRadioButton>(ViewIds.option_two).setOnCheckedChangeListener { _, _ ->
            view.findViewById<Button>(ViewIds.buttonReport).isEnabled = true
        }

        view.findViewById<AppCompatRadioButton>(ViewIds.option_three).setOnCheckedChangeListener { _, _ ->
            view.findViewById<Button>(ViewIds.buttonReport).isEnabled = true
        }

        view.findViewById<AppCompatRadioButton>(ViewIds.option_four).setOnCheckedChangeListener { _, _ ->
            view.findViewById<Button>(ViewIds.buttonReport).isEnabled = true
        }

        view.findViewById<AppCompatRadioButton>(ViewIds.option_five).setOnCheckedChangeListener { _, _ ->
            view.findViewById<Button>(ViewIds.buttonReport).isEnabled = true
        }

        view.findViewById<Button>(ViewIds.cancel_button).setOnClickListener {
            dismiss()
        }

        val submit = view.findViewById<Button>(ViewIds.buttonReport)

        // Taps pass through throttleFirst with a 1500 window before handling; this flow is
        // collected in the fragment's lifecycleScope, while the request below runs in the view
        // lifecycle scope.
        submit.clicks()
            .throttleFirst(1500)
            .onEach {
                // The report type is the String tag of the checked radio button, looked up in the
                // dialog window; a button is checked here because the report button is enabled
                // only after a choice.
                val report =
                    dialog!!.findViewById<View>(view.findViewById<RadioGroup>(ViewIds.report_type_group).checkedRadioButtonId).tag as String
                // The reason text is read for every option and sent as is, even when the field is
                // hidden.
                val direct = view.findViewById<EditText>(ViewIds.reason_edittext).text.toString()

                // The "DIRECT" option requires a typed reason
                if ("DIRECT" == report && StringUtils.isAnyEmpty(direct)) {
                    requireContext().showToast(StringIds.insert_content, Toast.LENGTH_LONG)
                    return@onEach
                }

                targetId?.let { id ->
                    viewLifecycleOwner.lifecycleScope.launchWithProgress(requireContext()) {
                        provideRepository().reportUser(id, report, direct).data?.let {
                            requireContext().showToast(StringIds.report_success, Toast.LENGTH_LONG)
                            dismiss()
                        }
                    }
                }
            }
            .launchIn(lifecycleScope)
    }
}
