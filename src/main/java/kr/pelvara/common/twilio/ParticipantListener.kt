package kr.pelvara.common.twilio

import com.twilio.video.RemoteParticipant

/** A RemoteParticipant.Listener for screens that only handle onVideoTrackSubscribed. */
interface ParticipantListener : RemoteParticipant.Listener
