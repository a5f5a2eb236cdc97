/*
 * Shows a bottom sheet that describes a voice call and starts one in TwilioVoiceActivity. It
 * follows the same flow as the face-to-face dialog: setters fill the fields, onViewCreated builds
 * the free or paid layout from them, and onStartClick either fetches a token for roomName or
 * creates a VOICETALK room and fetches its token. No switch states are passed to the call screen,
 * only the access token and the room name. In the paid path the presenter and context are reached
 * through safe calls, so a missing presenter or a detached fragment skips that step instead of
 * throwing.
 */
package app.talk.dialog

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.chatting.ChattingPresenter
import app.chatting.LayoutIds
import app.chatting.StringIds
import app.chatting.ViewIds
import app.common.launchWithProgress
import app.common.RepositoryProviderKt.provideRepository
import app.http.data
import app.feedback.BottomSheetFragment
import kr.pelvara.common.ranchatuser.RanchatUserDto
import kr.pelvara.common.twilio.TwilioRoomType
import kr.pelvara.common.twilio.TwilioVoiceActivity
import kr.pelvara.common.utils.showToast

class VoiceTalkDescriptionDialog : BottomSheetFragment() {
    var presenter: ChattingPresenter? = null
    var userDto: RanchatUserDto? = null
    var requiredPoint: Int = 0
    /**
     * Backing flag shared by the freeMode property and setFreeMode.
     */
    private var isFreeMode: Boolean = false
    var roomName: String? = null

    /** True joins the room named by roomName for free; false creates a paid room. */
    var freeMode: Boolean
        get() = isFreeMode
        set(value) {
            isFreeMode = value
        }

    init {
        layoutResId = LayoutIds.dialog_voicetalk_description
    }

    /**
     * JvmName avoids a JVM signature clash with the setter generated for the presenter property,
     * and the same applies to each explicit setter below.
     */
    @JvmName("assignPresenterValue")
    fun setPresenter(chattingPresenter: ChattingPresenter) {
        this.presenter = chattingPresenter
    }

    @JvmName("assignRequiredPointValue")
    fun setRequiredPoint(point: Int) {
        requiredPoint = point
    }



    @JvmName("assignFreeModeValue")
    fun setFreeMode(isFreeMode: Boolean) {
        this.isFreeMode = isFreeMode
    }

    @JvmName("assignRoomNameValue")
    fun setRoomName(roomName: String) {
        this.roomName = roomName
    }

    @JvmName("assignUserDtoValue")
    fun setUserDto(userDto: RanchatUserDto) {
        this.userDto = userDto
    }

    private fun onStartClick(view: View) {
        // Free mode joins the given room; otherwise a new room is created if the user has enough points
        if (isFreeMode) {
            lifecycleScope.launchWithProgress(requireContext()) {
                // Free mode requires roomName to be set, and a null token leaves the dialog open
                // with no call started.
                val roomToken = provideRepository().getTwilioToken(roomName !!).data
                roomToken?.let { token ->
                    dismiss()
                    requireContext().startActivity(
                        Intent(context, TwilioVoiceActivity::class.java)
                            .putExtra("twilio.access.token", token.token)
                            .putExtra("twilio.room.name", roomName)
                    )
                }
            }
        }
        else {
            // Checked again on click even though onViewCreated disables start when points are
            // short, for example point 10 against requiredPoint 20 only shows a toast.
            if (userDto !!.point < requiredPoint) {
                context?.showToast(StringIds.not_enough_point)
            }
            else {
                // The room is created first and its name is used to fetch the token, and a null at
                // either step stops without any message.
                lifecycleScope.launchWithProgress(requireContext()) {
                    val twilioRoom =
                        provideRepository().createTwilioRoom(TwilioRoomType.VOICETALK).data
                    twilioRoom?.let { room ->
                        val roomToken = provideRepository().getTwilioToken(room.name).data
                        roomToken?.let { token ->
                            presenter?.sendVoiceTalk(room.name)
                            dismiss()
                            // A safe call on context, so nothing is started once the fragment has
                            // been detached.
                            context?.startActivity(
                                Intent(context, TwilioVoiceActivity::class.java)
                                    .putExtra("twilio.access.token", token.token)
                                    .putExtra("twilio.room.name", room.name)
                            )
                        }
                    }
                }
            }
        }
    }

    private fun onCancelClick(view: View?) {
        dismiss()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)


        // Default state is restored on each view creation before the paid branch may show the
        // warning and disable start.
        requireView().findViewById<TextView>(ViewIds.text_insufficient_point).visibility = View.GONE
        requireView().findViewById<Button>(ViewIds.button_start).isEnabled = true

        if (isFreeMode) {
            // Free mode hides the point section and shows the free description.
            requireView().findViewById<LinearLayout>(ViewIds.layout_point).visibility = View.GONE

            requireView().findViewById<TextView>(ViewIds.text_voicetalk_description).text =
                getString(StringIds.voicetalk_free_description)
        }
        else {
            requireView().findViewById<TextView>(ViewIds.text_point).text = userDto?.point.toString()

            // requiredPoint fills the placeholder in the voice call description resource.
            requireView().findViewById<TextView>(ViewIds.text_voicetalk_description).text =
                java.lang.String.format(
                    getString(StringIds.voicetalk_description),
                    requiredPoint
                )


            // With point 10 and requiredPoint 20, the insufficient-point text appears and start is
            // disabled.
            if (userDto !!.point < requiredPoint) {
                requireView().findViewById<TextView>(ViewIds.text_insufficient_point).visibility = View.VISIBLE
                requireView().findViewById<Button>(ViewIds.button_start).isEnabled = false
            }
        }

        // Click handlers are attached last and read the current field values when tapped.
        requireView().findViewById<Button>(ViewIds.button_start)
            .setOnClickListener(this::onStartClick)
        requireView().findViewById<Button>(ViewIds.button_cancel)
            .setOnClickListener(this::onCancelClick)
    }
}
