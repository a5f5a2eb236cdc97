/*
 * Drives calls on the main screen that MainScreenDriver provides. match pairs the user with a
 * stranger. The attach panel or a talk balloon then opens a description dialog, and its start
 * button takes points, pushes an invitation to the stranger and starts TwilioVideoActivity or
 * TwilioVoiceActivity. Robolectric only records that start, so callScreen launches the screen
 * itself. strangerJoins plays the other device: it takes a token from the stub server and connects
 * to the room with Video.connect. Balances are read through me() and server.user. In these runs
 * the caller starts at 100, a face talk leaves 50 and a voice talk 70, and the invited side pays
 * nothing.
 */
package app

import android.Manifest
import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.JsonParser
import com.twilio.video.Camera2Capturer
import com.twilio.video.ConnectOptions
import com.twilio.video.LocalVideoTrack
import com.twilio.video.RemoteParticipant
import com.twilio.video.Room
import com.twilio.video.TwilioException
import com.twilio.video.Video
import kr.pelvara.common.chatting.Message.MessageType
import kr.pelvara.common.twilio.RoomListener
import kr.pelvara.common.twilio.TwilioVideoActivity
import kr.pelvara.common.twilio.TwilioVoiceActivity
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast

/** Face talk and voice talk: from the attach panel or a talk balloon, with the stranger joining the call. */
@RunWith(RobolectricTestRunner::class)
class CallsTest : MainScreenDriver() {
    /**
     * Runs before each test; granting camera and microphone lets the call screens pass their
     * permission checks without a prompt.
     */
    @Before
    fun grantAndRing() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // Robolectric's MediaPlayer plays a data source only when it is told what it holds.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
    }

    /** The call row of the attach panel, then [kind] (face or voice talk), up to its description dialog. */
    private fun callFromTheAttachPanel(kind: Int): View {
        activity.layoutBinding.attachView.setKeyboardHeight(600)
        activity.layoutBinding.backButton.performClick()
        activity.findViewById<View>(R.id.attach_call).performClick()
        chooseFromList(activity, "CallTypeSelectDialog", activity.getString(kind))
        // Any kind other than face talk maps to the voice talk dialog's tag.
        val tag = if (kind == R.string.face_talk) "twilioFacetalkDescriptionDialog" else "twilioVoiceTalkDescriptionDialog"
        // The dialog is shown through a fragment transaction, so its view appears only after
        // main-thread work has run.
        waitFor { activity.supportFragmentManager.findFragmentByTag(tag)?.view != null }
        // After the wait the fragment exists and has a view, so requireView returns it.
        return activity.supportFragmentManager.findFragmentByTag(tag)!!.requireView()
    }

    /** The call screen the app started, running. */
    private fun <T : AppCompatActivity> callScreen(type: Class<T>): T {
        // peekNextStartedActivity leaves the intent queued, so the wait only watches for the
        // requested screen.
        waitFor { shadowOf(activity).peekNextStartedActivity()?.component?.className == type.name }
        // nextStartedActivity takes the recorded intent off the queue, and launch runs the screen
        // from it.
        return launch(type, shadowOf(activity).nextStartedActivity)
    }

    /** The stranger's device joins call room [name], with video when [video], as its own app would. */
    private fun strangerJoins(name: String, video: Boolean): Room {
        // A blocking call on the test thread with the stranger's Session-Key; the reply is JSON
        // whose "token" field is used.
        val token = OkHttpClient().newCall(
            Request.Builder().url(server.httpUrl() + "api/v1/twilio/token/$name").header("Session-Key", stranger.key).build()
        ).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject["token"].asString }
        val app = RuntimeEnvironment.getApplication()
        // A video join sends one track from Camera2Capturer with camera id "1"; a voice join sends
        // no tracks.
        val tracks = if (video) listOf(LocalVideoTrack.create(app, true, Camera2Capturer(app, "1"))) else emptyList()
        // The listener does nothing: the test observes the call only through the app's own
        // screens.
        return Video.connect(app, ConnectOptions.Builder(token).roomName(name).videoTracks(tracks).build(), object : RoomListener {
            override fun onConnected(room: Room) {}
            override fun onReconnecting(room: Room, twilioException: TwilioException) {}
            override fun onReconnected(room: Room) {}
            override fun onParticipantConnected(room: Room, remoteParticipant: RemoteParticipant) {}
            override fun onParticipantDisconnected(room: Room, remoteParticipant: RemoteParticipant) {}
        })
    }

    @Test
    fun aFaceTalkCreatesThePaidRoomInvitesTheStrangerAndRingsUntilTheyJoin() {
        match()
        val dialog = callFromTheAttachPanel(R.string.face_talk)
        // The description dialog's text_point reads "100" before anything is charged.
        assertEquals("100", dialog.findViewById<TextView>(R.id.text_point).text.toString())
        dialog.findViewById<View>(R.id.button_start).performClick()

        waitFor { stranger.pushesOf("FACETALK_MESSAGE").isNotEmpty() }
        // The room name reaches the stranger only inside the pushed invitation, so the test reads
        // it from there.
        val roomName = stranger.pushesOf("FACETALK_MESSAGE")[0]["twilioRoomName"].asString
        // Starting the face talk took 50 of the 100 points.
        assertEquals(50, me().point)
        assertEquals(MessageType.ME_FACE_TALK, messages().last().type)
        val call = callScreen(TwilioVideoActivity::class.java)
        val status = call.findViewById<View>(R.id.status_message)
        // The status message stays visible while the call rings with no one else in the room.
        assertEquals(View.VISIBLE, status.visibility)

        val partner = strangerJoins(roomName, video = true)
        // It hides once the stranger's participant connects.
        waitFor { status.visibility == View.GONE }
        partner.disconnect()
        // When the stranger disconnects, the call screen finishes and toasts participant_left.
        waitFor { call.isFinishing }
        assertEquals(call.getString(R.string.participant_left), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun withTooFewPointsTheFaceTalkWarnsAndCreatesNothing() {
        // Set before match, so the dialog reads 10 points when it opens.
        me().setPoint(10)
        match()
        val dialog = callFromTheAttachPanel(R.string.face_talk)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.text_insufficient_point).visibility)
        assertFalse(dialog.findViewById<View>(R.id.button_start).isEnabled)
        // No invitation is pushed and no points are taken, since the start button is disabled.
        assertTrue(stranger.pushesOf("FACETALK_MESSAGE").isEmpty())
        assertEquals(10, me().point)
    }

    @Test
    fun theStrangersInvitationIsJoinedFromItsBalloonForFree() {
        match()
        // The stranger creates a FACETALK room through the stub's rooms endpoint and gets its name
        // back.
        val name = OkHttpClient().newCall(
            Request.Builder().url(server.httpUrl() + "api/v1/twilio/rooms").header("Session-Key", stranger.key)
                .post(FormBody.Builder().add("type", "FACETALK").build()).build()
        ).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject["name"].asString }
        // Sends the invitation to this device's push token; the stub answers 200 when it accepts.
        assertEquals(200, stranger.call("api/v1/facetalk-message/send", mapOf("token" to me().pushToken, "roomName" to name)))
        waitFor { messages().last().type == MessageType.OTHER_FACE_TALK }
        val list = activity.layoutBinding.list
        // getView builds the balloon of the last message, so its face-talk text can be clicked
        // without scrolling the list.
        list.adapter.getView(messages().size - 1, null, list).findViewById<View>(R.id.textViewFaceTalkOther).performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("twilioFacetalkDescriptionDialog")?.view != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("twilioFacetalkDescriptionDialog")!!.requireView()
        // The point row is hidden because joining an invitation is free.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.layout_point).visibility)
        dialog.findViewById<View>(R.id.button_start).performClick()
        val call = callScreen(TwilioVideoActivity::class.java)
        // The room name reaches the call screen in the "twilio.room.name" extra.
        assertEquals(name, call.intent.getStringExtra("twilio.room.name"))
        assertEquals(100, me().point)
        // The stranger, who created the room, went from 100 to 50; this side stays at 100.
        assertEquals(50, server.user(stranger.key).point)
    }

    @Test
    fun theCallScreensButtonsChangeWhatTheySay() {
        // Started directly with made-up extras; the buttons are checked only for the icons they
        // switch between.
        val call = launch(TwilioVideoActivity::class.java, Intent(activity, TwilioVideoActivity::class.java)
            .putExtra("twilio.access.token", "token").putExtra("twilio.room.name", "room-buttons"))
        fun image(id: Int) = shadowOf((call.findViewById<android.widget.ImageView>(id)).drawable).createdFromResId
        assertEquals(R.drawable.video_on, image(R.id.video_button))
        call.findViewById<View>(R.id.video_button).performClick()
        assertEquals(R.drawable.video_off, image(R.id.video_button))
        call.findViewById<View>(R.id.audio_button).performClick()
        assertEquals(R.drawable.audio_off, image(R.id.audio_button))
        assertEquals(R.drawable.camera_front, image(R.id.switch_camera_button))
        call.findViewById<View>(R.id.switch_camera_button).performClick()
        assertEquals(R.drawable.camera_back, image(R.id.switch_camera_button))

        // Resize: the remote view grows against the local one, and back.
        fun weights() = listOf(R.id.local_video_view, R.id.remote_video_layout).map { (call.findViewById<View>(it).layoutParams as LinearLayout.LayoutParams).weight }
        call.findViewById<View>(R.id.resize_button).performClick()
        // Weights read as [local, remote]: the first click gives the remote view 1.0 against the
        // local 0.5, and the second click swaps them back.
        assertEquals(listOf(0.5f, 1.0f), weights())
        call.findViewById<View>(R.id.resize_button).performClick()
        assertEquals(listOf(1.0f, 0.5f), weights())

        val controls = call.findViewById<View>(R.id.controls_layout)
        // The state is taken before the touch, so the check holds whether the controls start shown
        // or hidden.
        val shown = controls.visibility
        // A single ACTION_DOWN at (1, 1) on the root layout toggles the controls.
        call.findViewById<View>(R.id.root_layout).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        assertTrue(controls.visibility != shown)

        // Back asks for confirmation; confirmDialog accepts it, and only then is the screen
        // finishing.
        call.onBackPressedDispatcher.onBackPressed()
        confirmDialog()
        assertTrue(call.isFinishing)
    }

    @Test
    fun anEndedCallGivesTheAudioRoutingBack() {
        val audio = activity.getSystemService(AudioManager::class.java)
        // setup() runs the call screen through create, start and resume.
        val call = Robolectric.buildActivity(TwilioVideoActivity::class.java, Intent(activity, TwilioVideoActivity::class.java)
            .putExtra("twilio.access.token", "token").putExtra("twilio.room.name", "room-audio")).setup()
        // While the call runs, audio is in MODE_IN_CALL with the speakerphone on.
        assertEquals(listOf(AudioManager.MODE_IN_CALL, true), listOf(audio.mode, audio.isSpeakerphoneOn))
        call.pause().stop().destroy()
        // Taking the screen down through pause, stop and destroy restores MODE_NORMAL with the
        // speakerphone off.
        assertEquals(listOf(AudioManager.MODE_NORMAL, false), listOf(audio.mode, audio.isSpeakerphoneOn))
    }

    @Test
    fun aVoiceTalkRingsUntilTheStrangerJoinsAndClosesWhenTheRandomChatEnds() {
        match()
        val dialog = callFromTheAttachPanel(R.string.voice_talk)
        dialog.findViewById<View>(R.id.button_start).performClick()
        waitFor { stranger.pushesOf("VOICETALK_MESSAGE").isNotEmpty() }
        val roomName = stranger.pushesOf("VOICETALK_MESSAGE")[0]["twilioRoomName"].asString
        // A voice talk took 30 of the 100 points.
        assertEquals(70, me().point)
        val call = callScreen(TwilioVoiceActivity::class.java)
        val status = call.findViewById<TextView>(R.id.status_message)
        // The status reads connecting until someone else joins.
        assertEquals(call.getString(R.string.connecting), status.text.toString())

        strangerJoins(roomName, video = false)
        waitFor { status.text.toString() == call.getString(R.string.in_call) }
        // The stranger leaves the random chat: the call closes too.
        stranger.leave()
        waitFor { call.isFinishing }
        // Drains the main-thread work left after the screen finished.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aVoiceTalkWhoseInvitationIsCutOffIsMarkedFailed() {
        // Cut off on the stub before matching, so the invitation request for the voice talk fails.
        server.cutOff("/api/v1/voicetalk-message/send")
        match()
        callFromTheAttachPanel(R.string.voice_talk).findViewById<View>(R.id.button_start).performClick()
        // The talk message is still added, but it ends with its error flag set.
        waitFor { messages().last().type == MessageType.ME_VOICE_TALK && messages().last().error }
    }
}
