/*
 * Turns a video push into an OTHER_VIDEO chat message whose media item, typed VIDEO, holds the
 * parsed video URL, the thumbnail URL and the payload's width and height. The video_message string
 * is the notification text.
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
public final class VideoMessageFcmDto extends AbstractFcmDto {
    private String videoFullUrl;
    private String videoThumbFullUrl;
    private Integer width;
    private Integer height;

    @Override
    public Message getChatMessage() {
        // Only the video URL is parsed into a Uri; the thumbnail URL is passed on as a plain
        // string, and null sizes pass through unchanged.
        return new Message(null, Message.MessageType.OTHER_VIDEO, new MediaItem(null,
                Uri.parse(videoFullUrl),
                videoThumbFullUrl,
                null,
                null,
                null,
                null,
                null,
                MediaItem.MediaType.VIDEO,
                null,
                width,
                height), new Date(), true, false, false, null, 0L, null, null);
    }

    @Override
    protected String getNotificationMessage() {
        return AppContext.INSTANCE.getApplication().getString(StringIds.video_message);
    }
}
