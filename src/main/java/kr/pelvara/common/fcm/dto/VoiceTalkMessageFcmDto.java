/*
 * Turns a voice-talk push into an OTHER_VOICE_TALK chat message carrying the room-name field and
 * no media, with voice_talk_message as notification text.
 */
package kr.pelvara.common.fcm.dto;

import androidx.annotation.Keep;

import java.util.Date;

import app.chatting.StringIds;

import kr.pelvara.common.chatting.Message;

import common.install.AppContext;

@Keep
public final class VoiceTalkMessageFcmDto extends AbstractFcmDto {
    private String twilioRoomName;

    @Override
    public Message getChatMessage() {
        // Apart from the type and the notification string, this matches the face-talk payload
        // argument for argument.
        return new Message(null, Message.MessageType.OTHER_VOICE_TALK, null,
                new Date(), true, false, false, null, 0L,
                twilioRoomName, null);
    }

    @Override
    protected String getNotificationMessage() {
        return AppContext.INSTANCE.getApplication().getString(StringIds.voice_talk_message);
    }
}
