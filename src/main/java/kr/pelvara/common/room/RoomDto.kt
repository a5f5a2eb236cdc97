/*
 * A chat-room record whose equality rests on roomId alone and whose natural order sorts room
 * lists. Allowed rooms come first. Among unallowed rooms, requesting ones (not master) come before
 * waiting ones. Within each group, rooms are ordered by lastSentAt, newest first. It is passed
 * through a Parcel by a paired writer and reader that must keep the same field order.
 */
package kr.pelvara.common.room

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.util.Date
import kr.pelvara.common.gender.Gender

@Keep
data class RoomDto(
    val roomId: Long,
    val userId: Long,
    val gender: Gender,
    val nickname: String,
    val otherFcmToken: String,
    val otherClientType: String,
    val master: Boolean,
    var allow: Boolean,
    val created: Date,
    var lastMessage: String? = null,
    var lastSentAt: Date? = null,
    val avatarLink: String? = null,
    val hasNewMessage: Boolean = false
) : Comparable<RoomDto>, Parcelable {
    /**
     * Example: this allowed and other not gives -1; both unallowed with this master and other not
     * gives 1. Any comparison reaching lastSentAt needs both rooms' lastSentAt to be non-null.
     */
    override fun compareTo(other: RoomDto): Int {
        if (!allow || !other.allow) { // 승인된 방이 먼저 온다.
            if (allow) return -1
            if (other.allow) return 1
            if (!master || !other.master) { // 수락 요청 중인 방이 먼저 온다.
                if (master) return 1
                if (!other.master) return other.lastSentAt!!.compareTo(lastSentAt)
                return -1
            }
        }
        return other.lastSentAt!!.compareTo(lastSentAt)
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class must match; then only roomId is compared, so a room stays equal after
        // allow or lastMessage change.
        if (RoomDto::class.java != other?.javaClass) return false
        other as RoomDto
        return roomId == other.roomId
    }

    /**
     * 채팅방 수락 요청 중?
     */
    val isAcceptanceRequesting: Boolean
        get() = !allow && !master

    /**
     * 채팅 가능?
     */
    val isAvailable: Boolean
        get() = this.allow

    /**
     * 내 수락(채팅) 기다리는 중?
     */
    val isWaitingMyAcceptance: Boolean
        get() = if (allow) false else master

    /**
     * Hashes roomId only, to agree with equals, so sets and maps keep one entry per roomId.
     */
    override fun hashCode(): Int {
        return roomId.hashCode()
    }

    /**
     * Booleans go out as 1 or 0, and nullable fields are written as they are; createFromParcel
     * reads them back in this exact order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeLong(roomId)
            writeLong(userId)
            writeString(gender.name)
            writeString(nickname)
            writeString(otherFcmToken)
            writeString(otherClientType)
            writeInt(if (master) 1 else 0)
            writeInt(if (allow) 1 else 0)
            writeSerializable(created)
            writeString(lastMessage)
            writeSerializable(lastSentAt)
            writeString(avatarLink)
            writeInt(if (hasNewMessage) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<RoomDto> {
        /**
         * Gender is restored from its name; nickname, token and client type must not be null.
         */
        override fun createFromParcel(parcel: Parcel): RoomDto =
            RoomDto(
                roomId = parcel.readLong(),
                userId = parcel.readLong(),
                gender = Gender.valueOf(parcel.readString()!!),
                nickname = parcel.readString()!!,
                otherFcmToken = parcel.readString()!!,
                otherClientType = parcel.readString()!!,
                master = parcel.readInt() != 0,
                allow = parcel.readInt() != 0,
                created = parcel.readSerializable() as Date,
                lastMessage = parcel.readString(),
                lastSentAt = parcel.readSerializable() as Date?,
                avatarLink = parcel.readString(),
                hasNewMessage = parcel.readInt() != 0
            )

        override fun newArray(size: Int): Array<RoomDto?> = arrayOfNulls(size)
    }
}
