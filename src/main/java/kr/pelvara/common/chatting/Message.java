package kr.pelvara.common.chatting;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import text.StringsKt;

import media.MediaItem;

import java.util.Date;

import kr.pelvara.common.room.RoomMessageDto;

import internal.DefaultConstructorMarker;
import internal.Intrinsics;

/**
 * Chat message. equals and hashCode cover every field except replyTo. Ordering uses only error and
 * sentAt, so it does not match equals.
 */
public final class Message implements Comparable<Message>, Parcelable {
    public static final Parcelable.Creator<Message> CREATOR = new ParcelCreator();
    public static final MessageFactory factory = new MessageFactory(null);
    private final String content;
    private MediaItem mediaEntity;
    /**
     * replyTo is not parceled and is left out of equals, hashCode and toString, so it is lost when
     * a Message goes through a Parcel.
     */
    private Message replyTo;
    private Date sentAt;
    private final String twilioRoomName;
    private final MessageType type;
    private final String url;
    private boolean error;
    private long viewAt;
    private boolean progress;
    private boolean read;
    private Long timeout;

    @Keep
    public enum MessageType {
        /**
         * Names are written to parcels and read back with valueOf, so renaming a constant breaks
         * reading stored parcels. SYSTEM, LINK, DISCONNECT, UNKNOWN and TYPING are neither mine
         * nor the other side's.
         */
        ME_TEXT(true, false),
        ME_IMAGE(true, false),
        ME_AUDIO(true, false),
        ME_VIDEO(true, false),
        ME_IMAGE_TIME_OUT(true, false),
        ME_FACE_TALK(true, false),
        ME_VOICE_TALK(true, false),
        OTHER_TEXT(false, true),
        OTHER_IMAGE(false, true),
        OTHER_AUDIO(false, true),
        OTHER_VIDEO(false, true),
        OTHER_IMAGE_TIME_OUT(false, true),
        OTHER_FACE_TALK(false, true),
        OTHER_VOICE_TALK(false, true),
        SYSTEM(false, false),
        LINK(false, false),
        DISCONNECT(false, false),
        UNKNOWN(false, false),
        TYPING(false, false);

        private final boolean myMessage;
        private final boolean otherMessage;

        MessageType(boolean myMessage, boolean otherMessage) {
            this.myMessage = myMessage;
            this.otherMessage = otherMessage;
        }

        public final boolean getMyMessage() {
            return this.myMessage;
        }

        public final boolean getOtherMessage() {
            return this.otherMessage;
        }
    }

    // Fills in the default value of every argument whose bit is set in the mask
    public Message(String content, MessageType type, MediaItem mediaEntity, Date sentAt, boolean progress, boolean read, boolean error, Long timeout, long viewAt, String twilioRoomName, String url, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // type has no default, so bit 2 is never tested. Bit 16 defaults progress to true, and bit
        // 256 defaults viewAt to 0.
        this((i & 1) != 0 ? null : content, type, (i & 4) != 0 ? null : mediaEntity, (i & 8) != 0 ? null : sentAt, (i & 16) != 0 ? true : progress, (i & 32) != 0 ? false : read, (i & 64) != 0 ? false : error, (i & 128) != 0 ? null : timeout, (i & 256) != 0 ? 0L : viewAt, (i & 512) != 0 ? null : twilioRoomName, (i & 1024) != 0 ? null : url);
    }

    public Message(String content, MessageType type, MediaItem mediaEntity, Date sentAt, boolean progress, boolean read, boolean error, Long timeout, long viewAt, String twilioRoomName, String url) {
        Intrinsics.checkNotNullParameter(type, "type");
        this.content = content;
        this.type = type;
        this.mediaEntity = mediaEntity;
        this.sentAt = sentAt;
        this.progress = progress;
        this.read = read;
        this.error = error;
        this.timeout = timeout;
        this.viewAt = viewAt;
        this.twilioRoomName = twilioRoomName;
        this.url = url;
    }

    public static final class MessageFactory {
        private MessageFactory() {
        }

        public MessageFactory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final Message fromRoomMessage(RoomMessageDto roomMessageDto) {
            Intrinsics.checkNotNullParameter(roomMessageDto, "roomMessage");
            // Mask 1092 is 1024 + 64 + 4, so url, error and mediaEntity take their defaults (null,
            // false, null). Stored messages start with progress off, timeout 0 and viewAt -1.
            Message message = new Message(roomMessageDto.getMessage(), roomMessageDto.getType(), null, roomMessageDto.getSendAt(), false, roomMessageDto.getRead(), false, 0L, -1, roomMessageDto.getTwilioRoomName(), null, 1092, null);
            // Every type not listed here is treated as media, so getMedia() must be non-null or
            // the check throws. LINK, DISCONNECT and the audio types fall into this branch too.
            if (!(roomMessageDto.getType() == MessageType.ME_TEXT || roomMessageDto.getType() == MessageType.OTHER_TEXT || roomMessageDto.getType() == MessageType.ME_FACE_TALK || roomMessageDto.getType() == MessageType.OTHER_FACE_TALK || roomMessageDto.getType() == MessageType.ME_VOICE_TALK || roomMessageDto.getType() == MessageType.OTHER_VOICE_TALK || roomMessageDto.getType() == MessageType.UNKNOWN || roomMessageDto.getType() == MessageType.TYPING || roomMessageDto.getType() == MessageType.SYSTEM)) {
                RoomMessageDto.MediaDto media = roomMessageDto.getMedia();
                Intrinsics.checkNotNull(media);
                Uri parse = Uri.parse(media.getPath());
                Intrinsics.checkNotNullExpressionValue(parse, "parse(roomMessage.media!!.path)");
                // Types whose name contains "IMAGE", including the TIME_OUT ones, are marked
                // IMAGE, and all other media is marked VIDEO. getSendAt() must be non-null here.
                message.setMediaEntity(new MediaItem(null, parse, roomMessageDto.getMedia().getThumbPath(), null, Long.valueOf(roomMessageDto.getSendAt().getTime()), null, null, null, StringsKt.contains$default(roomMessageDto.getType().name(), "IMAGE", false, 2, null) ? MediaItem.MediaType.IMAGE : MediaItem.MediaType.VIDEO, null, roomMessageDto.getMedia().getWidth(), roomMessageDto.getMedia().getHeight(), 745, null));
            }
            return message;
        }
    }

    public final void setProgress(boolean progress) {
        this.progress = progress;
    }

    public final void setRead(boolean read) {
        this.read = read;
    }

    public final void setSentAt(Date date) {
        this.sentAt = date;
    }

    public final void setTimeout(Long timeout) {
        this.timeout = timeout;
    }

    public final void setViewAt(long viewAt) {
        this.viewAt = viewAt;
    }

    /**
     * Dated messages that are not errored come first, in sentAt order. This returns 1 whenever
     * this message is errored or undated, even against another such message.
     */
    @Override 
    public int compareTo(Message message) {
        Intrinsics.checkNotNullParameter(message, "other");
        if (!this.error) {
            Date date = this.sentAt;
            if (date == null) {
                return 1;
            }
            if (message.error || message.sentAt == null) {
                return -1;
            }
            Intrinsics.checkNotNull(date);
            return date.compareTo(message.sentAt);
        }
        return 1;
    }

    @Override 
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Message)) {
            return false;
        }
        Message message = (Message) obj;
        if (!Intrinsics.areEqual(this.content, message.content) || this.type != message.type || !Intrinsics.areEqual(this.mediaEntity, message.mediaEntity) || !Intrinsics.areEqual(this.sentAt, message.sentAt) || this.progress != message.progress || this.read != message.read || this.error != message.error || !Intrinsics.areEqual(this.timeout, message.timeout) || this.viewAt != message.viewAt || !Intrinsics.areEqual(this.twilioRoomName, message.twilioRoomName) || !Intrinsics.areEqual(this.url, message.url)) {
            return false;
        }
        return true;
    }

    public final String getContent() {
        return this.content;
    }

    public final boolean isError() {
        return this.error;
    }

    @Override
    public int hashCode() {
        int i = 0;
        // Each field is folded in as hash * 31 + field, with null counting as 0 and booleans as 1
        // or 0. It uses the same fields as equals, so the two must change together.
        int hashCode = ((((this.content == null ? 0 : this.content.hashCode()) * 31) + this.type.hashCode()) * 31) + (this.mediaEntity == null ? 0 : this.mediaEntity.hashCode());
        Date date = this.sentAt;
        int hashCode2 = ((hashCode * 31) + (date == null ? 0 : date.hashCode())) * 31;
        boolean progress = this.progress;
        int i2 = 0;
        int i3 = (hashCode2 + (progress ? 1 : 0)) * 31;
        boolean read = this.read;
        int i4 = (i3 + (read ? 1 : 0)) * 31;
        boolean error = this.error;
        int i5 = (i4 + (error ? 1 : 0)) * 31;
        Long timeout = this.timeout;
        if (timeout != null) {
            i = timeout.hashCode();
        }
        int hashCode3 = (((((i5 + i) * 31) + Long.hashCode(this.viewAt)) * 31) + (this.twilioRoomName == null ? 0 : this.twilioRoomName.hashCode())) * 31;
        String url = this.url;
        if (url != null) {
            i2 = url.hashCode();
        }
        return hashCode3 + i2;
    }

    public final MediaItem getMediaEntity() {
        return this.mediaEntity;
    }

    public final Message getReplyTo() {
        return this.replyTo;
    }

    public final boolean isProgress() {
        return this.progress;
    }

    public final boolean isRead() {
        return this.read;
    }

    public final Date getSentAt() {
        return this.sentAt;
    }

    public final Long getTimeout() {
        return this.timeout;
    }

    public final String getTwilioRoomName() {
        return this.twilioRoomName;
    }

    public final MessageType getType() {
        return this.type;
    }

    @Override
    public String toString() {
        return "Message(content=" + this.content + ", type=" + this.type + ", mediaEntity=" + this.mediaEntity + ", sentAt=" + this.sentAt + ", progress=" + this.progress + ", read=" + this.read + ", error=" + this.error + ", timeout=" + this.timeout + ", viewAt=" + this.viewAt + ", twilioRoomName=" + this.twilioRoomName + ", url=" + this.url + ')';
    }

    public final String getUrl() {
        return this.url;
    }

    public final long getViewAt() {
        return this.viewAt;
    }

    /**
     * Ready means neither still sending nor failed.
     */
    public final boolean isReady() {
        return !this.progress && !this.error;
    }

    public static final class ParcelCreator implements Parcelable.Creator<Message> {
        @Override 
        public Message createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Arguments are read in the exact order writeToParcel writes them. An int 0 before
            // mediaEntity or timeout means null and that no value follows. A type name that no
            // longer exists makes valueOf throw.
            return new Message(parcel.readString(), MessageType.valueOf(parcel.readString()), parcel.readInt() == 0 ? null : MediaItem.CREATOR.createFromParcel(parcel), (Date) parcel.readSerializable(), parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() == 0 ? null : Long.valueOf(parcel.readLong()), parcel.readLong(), parcel.readString(), parcel.readString());
        }

        @Override 
        public Message[] newArray(int i) {
            return new Message[i];
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkNotNullParameter(parcel, "out");
        parcel.writeString(this.content);
        // Stored by name, not ordinal, so reordering the constants keeps parcels readable.
        parcel.writeString(this.type.name());
        MediaItem mediaItem = this.mediaEntity;
        if (mediaItem == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            mediaItem.writeToParcel(parcel, i);
        }
        // Date is Serializable, so a null sentAt also round-trips.
        parcel.writeSerializable(this.sentAt);
        parcel.writeInt(this.progress ? 1 : 0);
        parcel.writeInt(this.read ? 1 : 0);
        parcel.writeInt(this.error ? 1 : 0);
        // The presence flag is needed because a nullable Long has no spare value to stand for
        // null.
        Long timeout = this.timeout;
        if (timeout == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeLong(timeout.longValue());
        }
        parcel.writeLong(this.viewAt);
        parcel.writeString(this.twilioRoomName);
        parcel.writeString(this.url);
    }

    public final void setError(boolean error) {
        this.error = error;
    }

    public final void setMediaEntity(MediaItem mediaItem) {
        this.mediaEntity = mediaItem;
    }

    public final void setReplyTo(Message message) {
        this.replyTo = message;
    }
}
