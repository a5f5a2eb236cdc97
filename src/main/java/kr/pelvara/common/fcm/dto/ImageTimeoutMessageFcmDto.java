/*
 * Builds an OTHER_IMAGE_TIME_OUT chat message from an image push, like the plain image payload but
 * also passing the payload's timeout to the message; the notification text is the same
 * image_message string.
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
public final class ImageTimeoutMessageFcmDto extends AbstractFcmDto {
    private String imageFullUrl;
    private Integer width;
    private Integer height;
    private Long timeout;

    @Override
    public Message getChatMessage() {
        // timeout is a boxed Long, so a payload without it hands null to the message rather than
        // zero.
        return new Message(null, Message.MessageType.OTHER_IMAGE_TIME_OUT, new MediaItem(
                null,
                Uri.parse(imageFullUrl),
                null,
                null,
                null,
                null,
                null,
                null,
                MediaItem.MediaType.IMAGE,
                null,
                width,
                height), new Date(), true, false, false, timeout, 0L, null, null);
    }
    
    @Override
    protected String getNotificationMessage() {
        return AppContext.INSTANCE.getApplication().getString(StringIds.image_message);
    }
}
