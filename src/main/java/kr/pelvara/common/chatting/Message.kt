/*
 * Message is one chat row: its text or media, its kind, and its delivery state. MessageFactory
 * builds it from a stored RoomMessageDto. It also travels as a Parcelable, and writeToParcel and
 * ParcelCreator must handle the fields in the same order. In that format a 0/1 int before
 * mediaEntity and before timeout records whether the value is present. hashCode is written by hand
 * over the constructor fields.
 */
package kr.pelvara.common.chatting

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import media.MediaItem

import java.util.Date

import kr.pelvara.common.room.RoomMessageDto

/**
 * Chat message. equals and hashCode cover every field except previousMessage. Ordering uses only error and
 * sentAt, so it does not match equals.
 */
data class Message(
    val content: String? = null,
    val type: MessageType,
    var mediaEntity: MediaItem? = null,
    var sentAt: Date? = null,
    var progress: Boolean = true,
    var isRead: Boolean = false,
    var error: Boolean = false,
    var timeout: Long? = null,
    var viewAt: Long = 0L,
    val twilioRoomName: String? = null,
    val url: String? = null
) : Comparable<Message>, Parcelable {
    /**
     * previousMessage is not parceled and is left out of equals, hashCode and toString, so it is lost when
     * a Message goes through a Parcel.
     */
    var previousMessage: Message? = null

    /**
     * A new Message has progress true, so it stays not ready until progress is cleared. Any error
     * also keeps it not ready.
     */
    val isReady get() = !progress && !error

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Message> = ParcelCreator()

        @JvmField
        val factory = MessageFactory()
    }

    /**
     * myMessage and otherMessage say which side sent the message; SYSTEM, LINK, DISCONNECT,
     * UNKNOWN and TYPING set both to false.
     */
    @Keep
    enum class MessageType(val myMessage: Boolean, val otherMessage: Boolean) {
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
    }

    class MessageFactory {
        fun fromRoomMessage(roomMessage: RoomMessageDto): Message {
            // url, error and mediaEntity are not passed, so they take their defaults (null,
            // false, null). Stored messages start with progress off, timeout 0 and viewAt -1.
            val message = Message(roomMessage.message, roomMessage.type, sentAt = roomMessage.sendAt, progress = false, isRead = roomMessage.read, timeout = 0L, viewAt = -1, twilioRoomName = roomMessage.twilioRoomName)
            // Any type not in this list is treated as a media message, and media must then be
            // non-null, or the !! below throws.
            if (roomMessage.type !in listOf(MessageType.ME_TEXT, MessageType.OTHER_TEXT, MessageType.ME_FACE_TALK, MessageType.OTHER_FACE_TALK, MessageType.ME_VOICE_TALK, MessageType.OTHER_VOICE_TALK, MessageType.UNKNOWN, MessageType.TYPING, MessageType.SYSTEM)) {
                val media = roomMessage.media!!
                // A type whose name contains IMAGE, such as OTHER_IMAGE_TIME_OUT, gets IMAGE;
                // every other type reaching here is tagged VIDEO. A missing width or height
                // becomes 0.
                message.mediaEntity = MediaItem(
                    uri = Uri.parse(media.path),
                    thumbnailUrl = media.thumbPath,
                    dateTaken = roomMessage.sendAt.time,
                    mediaType = if (roomMessage.type.name.contains("IMAGE")) MediaItem.MediaType.IMAGE else MediaItem.MediaType.VIDEO,
                    width = media.width ?: 0,
                    height = media.height ?: 0
                )
            }
            return message
        }
    }

    /**
     * Dated messages without an error sort by sentAt. Such a message is less (-1) than one that
     * has an error or no date; those always answer 1 and so gather at the end. For example, if a
     * was sent at 10:00 and b failed, a.compareTo(b) is -1 and b.compareTo(a) is 1.
     */
    override fun compareTo(other: Message): Int {
        if (!error) {
            val date = sentAt ?: return 1
            if (other.error || other.sentAt == null) {
                return -1
            }
            return date.compareTo(other.sentAt)
        }
        return 1
    }

    override fun describeContents() = 0

    /**
     * Each field is folded in constructor order with a factor of 31, and each boolean adds 1 or 0.
     * A field added to the constructor needs a term here as well, to stay in step with the
     * generated equals.
     */
    override fun hashCode(): Int {
        var hash = content?.hashCode() ?: 0
        hash = hash * 31 + type.hashCode()
        hash = hash * 31 + (mediaEntity?.hashCode() ?: 0)
        hash = hash * 31 + (sentAt?.hashCode() ?: 0)
        hash = hash * 31 + (if (progress) 1 else 0)
        hash = hash * 31 + (if (isRead) 1 else 0)
        hash = hash * 31 + (if (error) 1 else 0)
        hash = hash * 31 + (timeout?.hashCode() ?: 0)
        hash = hash * 31 + viewAt.hashCode()
        hash = hash * 31 + (twilioRoomName?.hashCode() ?: 0)
        return hash * 31 + (url?.hashCode() ?: 0)
    }

    class ParcelCreator : Parcelable.Creator<Message> {
        override fun createFromParcel(parcel: Parcel): Message {
            // The arguments are read in exactly the order writeToParcel writes them; a leading int
            // of 0 means null for mediaEntity and timeout. previousMessage is not restored and
            // stays null.
            return Message(parcel.readString(), MessageType.valueOf(parcel.readString()!!), if (parcel.readInt() == 0) null else MediaItem.CREATOR.createFromParcel(parcel), parcel.readSerializable() as Date?, parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0, if (parcel.readInt() == 0) null else parcel.readLong(), parcel.readLong(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int) = arrayOfNulls<Message>(size)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeString(type.name)
        // The local copy lets the compiler smart-cast the mutable property, which it cannot do on
        // mediaEntity itself.
        val mediaItem = mediaEntity
        if (mediaItem == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            mediaItem.writeToParcel(parcel, flags)
        }
        parcel.writeSerializable(sentAt)
        parcel.writeInt(if (progress) 1 else 0)
        parcel.writeInt(if (isRead) 1 else 0)
        parcel.writeInt(if (error) 1 else 0)
        // This shadows the var property with a val so that writeLong receives a non-null Long.
        val timeout = timeout
        if (timeout == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(timeout)
        }
        parcel.writeLong(viewAt)
        parcel.writeString(twilioRoomName)
        parcel.writeString(url)
    }
}
