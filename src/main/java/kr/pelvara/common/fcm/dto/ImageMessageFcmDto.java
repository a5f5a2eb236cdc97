/*
 * Turns an image push into an OTHER_IMAGE chat message whose media item, typed IMAGE, holds the
 * parsed imageFullUrl and the payload's width and height. The image_message string is the
 * notification text.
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
public final class ImageMessageFcmDto extends AbstractFcmDto {
    private String imageFullUrl;
    private Integer width;
    private Integer height;

    @Override
    public Message getChatMessage() {
        // width and height are boxed, so a payload without them passes null sizes through to
        // MediaItem; the timestamp is taken at call time.
        return new Message(null, Message.MessageType.OTHER_IMAGE, new MediaItem(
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
                height), new Date(), true, false, false, null, 0L, null, null);
    }

    @Override
    protected String getNotificationMessage() {
        return AppContext.INSTANCE.getApplication().getString(StringIds.image_message);
    }
}
