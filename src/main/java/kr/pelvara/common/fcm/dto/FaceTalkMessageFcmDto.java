/*
 * Turns a face-talk push into an OTHER_FACE_TALK chat message that carries the room-name field and
 * no media, with the face_talk_message string as notification text.
 */
package kr.pelvara.common.fcm.dto;

import androidx.annotation.Keep;

import java.util.Date;

import app.chatting.StringIds;

import kr.pelvara.common.chatting.Message;

import common.install.AppContext;

@Keep
public final class FaceTalkMessageFcmDto extends AbstractFcmDto {
    private String twilioRoomName;

    @Override
    public Message getChatMessage() {
        // The room name goes in the same argument slot the voice-talk payload uses.
        return new Message(null, Message.MessageType.OTHER_FACE_TALK, null,
                new Date(), true, false, false, null, 0L,
                twilioRoomName, null);
    }

    @Override
    protected String getNotificationMessage() {
        return AppContext.INSTANCE.getApplication().getString(StringIds.face_talk_message);
    }
}
