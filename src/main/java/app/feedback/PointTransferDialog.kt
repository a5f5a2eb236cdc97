package app.feedback

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.R
import app.common.launchWithProgress
import app.common.onTextChanged
import app.common.RepositoryProviderKt.provideRepository
import app.events.PointUpdateEvent
import app.eventbus.EventBus
import kr.pelvara.common.utils.showToast

class PointTransferDialog : BaseDialogFragment() {
    init {
        layoutResId = R.layout.d_point
    }

    var targetUserId: Long? = null // 포인트 선물 대상의 사용자 id
    var nickname: String = "" // 선물 대상의 닉네임
    private var userPoint: Int = 0 // 로그인 사용자의 현재 포인트

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 코루틴 스코프에서 네트워크 작업 실행
        lifecycleScope.launchWhenCreated {
            // 서비스에서 사용자 정보를 가져옴
            val response = provideRepository().getRanchatUser()
            val user = response.body()

            // 포인트 표시 갱신
            if (user != null) {
                // userPoint stays 0 until this fetch succeeds, so 1..0 is empty and the transfer
                // button stays disabled. The amount field is enabled only after the fetch.
                userPoint = user.point

                view.findViewById<TextView>(R.id.point_text).text =
                    user.point.toString()

                view.findViewById<EditText>(R.id.editTextPointAmount).isEnabled = true
            }
        }

        // 포인트 텍스트 EditText 초기화
        view.findViewById<EditText>(R.id.editTextPointAmount).onTextChanged { text ->
            val point = text.toIntOrNull()

            // Empty text, non-digits and values beyond Int range all parse to null. They are
            // replaced with "0", with the cursor after that one digit.
            if (point == null) {
                view.findViewById<EditText>(R.id.editTextPointAmount).setText("0")
                view.findViewById<EditText>(R.id.editTextPointAmount).setSelection(1)
                return@onTextChanged
            }

            // setText를 이용하여 EditText의 내용을 변경하는 경우 무한 루프에 빠지지 않도록
            // 정제된 값과 내용이 다른 경우에만 값을 갱신
            if (text != point.toString()) {
                // 텍스트를 갱신한 경우에는 커서 위치가 항상 처음으로 이동함
                // 명시적으로 맨 뒤로 이동
                view.findViewById<EditText>(R.id.editTextPointAmount).setText(point.toString())
                // A normalized rewrite, e.g. "007" becomes "7", and the cursor goes to position 1.
                view.findViewById<EditText>(R.id.editTextPointAmount).setSelection(point.toString().length)
            }

            // 선물 포인트가 1 이상, 보유 포인트 이하이면 '선물' 버튼 활성화
            view.findViewById<Button>(R.id.transfer_button).isEnabled = point in 1..userPoint
        }

        // 선물, 취소 버튼 클릭 리스너 등록
        view.findViewById<Button>(R.id.transfer_button).setOnClickListener(this::onTransferClicked)
        view.findViewById<Button>(R.id.cancel_button).setOnClickListener(this::onCancelClicked)
    }

    private fun onTransferClicked(view: View) {
        // 선물 포인트 텍스트 EditText 값 가져오기
        val point = requireView().findViewById<EditText>(R.id.editTextPointAmount).text.toString().toInt()

        lifecycleScope.launchWithProgress(requireContext()) {
            // targetUserId must be set before the dialog is shown, or this throws.
            val response = provideRepository().transferPoint(targetUserId!!, point)

            if (response.body() != null) {
                // 창 닫기 전에 포인트 변동 이벤트 발생
                // - 전체 포인트에서 선물한 포인트를 뺀 값을 업데이트
                EventBus.getInstance().post(PointUpdateEvent(userPoint - point))

                // 선물이 잘 완료되었음을 알림
                val message = getString(R.string.transfer_point_success, nickname, point)
                requireContext().showToast(message)

                // 창 닫기
                dismiss()
            }
        }
    }

    private fun onCancelClicked(view: View) {
        // 창 닫기
        dismiss()
    }
}
