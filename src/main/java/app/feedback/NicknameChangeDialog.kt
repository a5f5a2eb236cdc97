/*
 * Shows a dialog for entering a new nickname, stripping whitespace as the user types and enabling
 * submit only while text remains. Submitting sends the trimmed text to the repository under a
 * progress indicator; on a non-null response body it closes the dialog, then hands the nickname to
 * nicknameListener.
 */
package app.feedback

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import app.R
import app.common.StringUtils.isAnyEmpty
import app.common.launchWithProgress
import app.common.onTextChanged
import app.common.RepositoryProviderKt.provideRepository

class NicknameChangeDialog : BaseDialogFragment() {

    /**
     * Callers set this before showing the dialog; the default does nothing.
     */
    var nicknameListener: (String) -> Unit = {}

    init {
        layoutResId = R.layout.d_nickname
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 닉네임 텍스트 EditText 초기화
        view.findViewById<EditText>(R.id.editTextNickname).hint = getString(R.string.hint_nickname)
        view.findViewById<EditText>(R.id.editTextNickname).onTextChanged { text ->
            val updatedText = text.replace(Regex("\\s+"), "")

            // Rewrite only when whitespace was removed, because setText fires this callback again;
            // "a b" becomes "ab", and the repeat call finds nothing to change.
            if (text != updatedText) {
                view.findViewById<EditText>(R.id.editTextNickname).setText(updatedText)
                view.findViewById<EditText>(R.id.editTextNickname).setSelection(updatedText.length)
            }

            // 닉네임이 있으면 '변경' 버튼 활성화
            view.findViewById<Button>(R.id.submit_button).isEnabled = updatedText.isNotEmpty()
        }

        // 버튼 클릭 리스너 등록
        view.findViewById<Button>(R.id.submit_button).setOnClickListener(this::onSubmitClicked)
        view.findViewById<Button>(R.id.cancel_button).setOnClickListener(this::onCancelClicked)
    }

    private fun onSubmitClicked(view: View) {
        val text = requireView().findViewById<EditText>(R.id.editTextNickname).text.toString().trim { it <= ' ' }

        if (isAnyEmpty(text)) return // 입력값이 비어 있으면 요청하지 않음

        // 닉네임 변경 요청 후 성공 시 창 종료 및 닉네임 변경 리스너 실행
        lifecycleScope.launchWithProgress(requireContext()) {
            val response = provideRepository().updateNickname(nickname = text)

            // A null body leaves the dialog open without calling the listener.
            if (response.body() != null) {
                dismiss()
                nicknameListener.invoke(text)
            }
        }
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }
}
