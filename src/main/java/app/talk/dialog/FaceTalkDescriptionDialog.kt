/*
 * Shows a bottom sheet that describes a face-to-face video call and starts one in
 * TwilioVideoActivity. The caller sets requiredPoint, presenter, userDto, freeMode and roomName
 * through the setters before the view is created. onViewCreated reads these fields to pick the
 * free or paid layout, and onStartClick reads them again when start is tapped. In free mode, start
 * fetches a token for the given roomName. In paid mode, it checks points, creates a FACETALK room,
 * fetches its token, sends the room name through the presenter, then dismisses and opens the call
 * screen.
 */
package app.talk.dialog

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.Switch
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
import kr.pelvara.common.twilio.TwilioVideoActivity

class FaceTalkDescriptionDialog : BottomSheetFragment() {
    /**
     * Point cost of a paid call, compared with userDto.point both when the view is built and when
     * start is tapped.
     */
    var requiredPoint: Int = 0
    var presenter: ChattingPresenter? = null
    var userDto: RanchatUserDto? = null
    /**
     * Backing flag shared by the freeMode property and setFreeMode, so either way of setting it
     * has the same effect.
     */
    private var isFreeMode: Boolean = false
    /**
     * Read only in free mode, where it is force-unwrapped, so it must be set before start is
     * tapped.
     */
    var roomName: String? = null

    /** True joins the room named by roomName for free; false creates a paid room. */
    var freeMode: Boolean
        get() = isFreeMode
        set(value) {
            isFreeMode = value
        }

    /**
     * Assigned in the constructor so the layout id is in place before the fragment's view is
     * created.
     */
    init {
        layoutResId = LayoutIds.dialog_facetalk_description
    }

    /**
     * The property var presenter already generates a JVM setter named setPresenter, so each
     * explicit setter gets a JvmName to avoid a clashing JVM signature.
     */
    @JvmName("assignPresenterValue")
    fun setPresenter(chattingPresenter: ChattingPresenter) {
        this.presenter = chattingPresenter
    }

    @JvmName("assignRequiredPointValue")
    fun setRequiredPoint(point: Int) {
        this.requiredPoint = point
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
                // If the repository returns no data, the let block is skipped and the dialog stays
                // open with nothing launched.
                val roomToken = provideRepository().getTwilioToken(roomName!!).data
                roomToken?.let { token ->
                    dismiss()
                    // The video and audio extras carry the checked state of the two switches at
                    // the moment start is tapped.
                    requireContext().startActivity(
                        Intent(context, TwilioVideoActivity::class.java)
                            .putExtra("twilio.access.token", token.token)
                            .putExtra("twilio.room.name", roomName)
                            .putExtra(
                                "twilio.video.enabled",
                                requireView().findViewById<Switch>(ViewIds.switch_video).isChecked
                            )
                            .putExtra(
                                "twilio.audio.enabled",
                                requireView().findViewById<Switch>(ViewIds.switch_audio).isChecked
                            )
                    )
                }
            }
        }
        else {
        // This repeats the check made in onViewCreated, for example point 30 against requiredPoint
        // 50 shows a toast and starts nothing.
        if (userDto!!.point < requiredPoint) {
                Toast.makeText(context, StringIds.not_enough_point, Toast.LENGTH_SHORT).show()
        }
        else {
                lifecycleScope.launchWithProgress(requireContext()) {
                    // A room is created first, then a token is fetched for its name, and a null
                    // result at either step ends the flow silently.
                    val twilioRoom =
                        provideRepository().createTwilioRoom(TwilioRoomType.FACETALK).data
                    twilioRoom?.let { room ->
                        val roomToken = provideRepository().getTwilioToken(room.name).data
                        // The new room name goes to the presenter before the dialog is dismissed,
                        // and presenter is force-unwrapped, so it must be set for paid mode.
                        roomToken?.let { token ->

                            presenter!!.sendFaceTalk(room.name)
                            dismiss()

                            requireContext().startActivity(
                                Intent(context, TwilioVideoActivity::class.java)
                                    .putExtra("twilio.access.token", token.token)
                                    .putExtra("twilio.room.name", room.name)
                                    .putExtra(
                                        "twilio.video.enabled",
                                        requireView().findViewById<Switch>(ViewIds.switch_video).isChecked
                                    )
                                    .putExtra(
                                        "twilio.audio.enabled",
                                        requireView().findViewById<Switch>(ViewIds.switch_audio).isChecked
                                    )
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


        // The warning and the start button are reset to their default state every time the view is
        // built, and the paid branch below may change them.
        requireView().findViewById<TextView>(ViewIds.text_insufficient_point).visibility = View.GONE
        requireView().findViewById<Button>(ViewIds.button_start).isEnabled = true

        if (isFreeMode) {
            // Free mode hides the point display and uses the free description text.
            requireView().findViewById<LinearLayout>(ViewIds.layout_point).visibility = View.GONE

            requireView().findViewById<TextView>(ViewIds.text_facetalk_description).text =
                getString(StringIds.facetalk_free_description)
        }
        else {
            requireView().findViewById<TextView>(ViewIds.text_point).text = userDto!!.point.toString()

            // requiredPoint is formatted into the description string resource.
            requireView().findViewById<TextView>(ViewIds.text_facetalk_description).text =
                java.lang.String.format(
                    getString(StringIds.facetalk_description),
                    requiredPoint
                )

            // With point 30 and requiredPoint 50, the warning is shown and start is disabled.
            if (userDto!!.point < requiredPoint) {
                requireView().findViewById<TextView>(ViewIds.text_insufficient_point).visibility = View.VISIBLE
                requireView().findViewById<Button>(ViewIds.button_start).isEnabled = false
            }
        }


        // Listeners are attached after the mode-specific setup, and they read the fields again
        // when tapped.
        requireView().findViewById<Button>(ViewIds.button_start)
            .setOnClickListener(this::onStartClick)
        requireView().findViewById<Button>(ViewIds.button_cancel)
            .setOnClickListener(this::onCancelClick)
    }
}
