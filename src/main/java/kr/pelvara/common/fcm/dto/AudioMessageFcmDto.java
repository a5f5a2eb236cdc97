/*
 * Turns an audio push payload into an OTHER_AUDIO chat message whose media item holds the parsed
 * audioFullUrl, and gives the localized audio_message string as its notification text.
 */
package kr.pelvara.common.fcm.dto;

import android.net.Uri;

import androidx.annotation.Keep;

import media.MediaItem;

import java.util.Date;

import app.chatting.StringIds;

import kr.pelvara.common.chatting.Message;

import common.install.AppContext;

@Keep
public final class AudioMessageFcmDto extends AbstractFcmDto {
    private String audioFullUrl;

    @Override
    public Message getChatMessage() {
        // Timestamped at call time; unlike the image and video payloads, no media type or size is
        // set.
        return new Message(null, Message.MessageType.OTHER_AUDIO, new MediaItem(null,
                Uri.parse(audioFullUrl), null, null, null, null, null, null, null, null, 0,
                0), new Date(), true, false, false, null, 0L,
                null, null);
    }

    @Override
    protected String getNotificationMessage() {
        return AppContext.INSTANCE.getApplication().getString(StringIds.audio_message);
    }
}
