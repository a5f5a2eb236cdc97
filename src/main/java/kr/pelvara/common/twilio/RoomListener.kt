package kr.pelvara.common.twilio

import com.twilio.video.Room
import com.twilio.video.TwilioException

/** A Room.Listener whose connect-failure, disconnect and recording callbacks do nothing unless overridden. */
interface RoomListener : Room.Listener {
    override fun onConnectFailure(room: Room, twilioException: TwilioException) {}

    override fun onDisconnected(room: Room, twilioException: TwilioException?) {}

    override fun onRecordingStarted(room: Room) {}

    override fun onRecordingStopped(room: Room) {}
}
