package common.install

import app.common.Preferences
import java.util.Locale
import java.util.UUID

/**
 * The user of this install and the partner of the current chat.
 *
 * The user is known by a session key made once and kept in the preferences: the REST headers, the
 * STOMP link and the feedback mail all name the user by it.
 *
 * The partner is set by the CONNECT push in a random chat and by the room screen in a room, and
 * cleared when the chat ends. Each partner value is held once; where callers name a value in
 * several ways, each name below reads or writes that same value.
 */
object CurrentUser {
    @JvmStatic
    fun getSessionKey(): String =
        Preferences.getString("user.session_key", null) ?: UUID.randomUUID().toString().also {
            Preferences.putString("user.session_key", it)
        }

    /** The user as the STOMP link names it, in its user header and its queue. */
    @JvmStatic
    fun name(): String = getSessionKey()

    /** The user as the feedback mail names it for support. */
    @JvmStatic
    fun userKey(): String = getSessionKey()

    /** The user leaving a chat, as the disconnect form names it. */
    @JvmStatic
    fun getSessionId(): String = getSessionKey()

    @JvmStatic
    fun getLocale(): Locale = Locale.getDefault()

    /** The user's mail address, shown in the mail suggestion after a chat; null until known. */
    @JvmStatic
    var email: String? = null

    /**
     * The partner's user id. Kotlin callers read it both as `userId` and as `getUserId()`, so the
     * property's getter has another JVM name to leave room for the function.
     */
    @JvmStatic
    @get:JvmName("partnerUserId")
    var userId: Long? = null

    @JvmStatic
    fun getUserId(): Long? = userId

    @JvmStatic
    val id: Long? get() = userId

    @JvmStatic
    fun getOtherUserId(): Long? = userId

    @JvmStatic
    fun setOtherUserId(id: Long?) {
        userId = id
    }

    @JvmStatic
    fun setPartnerId(id: Long?) {
        userId = id
    }

    /**
     * The partner's push token: pushes carrying it come from the partner, and messages are
     * addressed by it. It is the chat's access token: there is a chat only while it is set.
     */
    @JvmStatic
    var fromToken: String? = null

    @JvmStatic
    fun getOtherToken(): String? = fromToken

    @JvmStatic
    fun setOtherToken(token: String?) {
        fromToken = token
    }

    @JvmStatic
    fun getAccessToken(): String? = fromToken

    /** Whether a push carrying [token] comes from the current partner. */
    @JvmStatic
    fun isCurrentUser(token: String?): Boolean = token != null && token == fromToken

    /** The partner's client type, sent with each message so the server reaches its app. */
    @JvmStatic
    var clientType: String? = null

    @JvmStatic
    fun getOtherClientType(): String? = clientType

    @JvmStatic
    fun setOtherClientType(type: String?) {
        clientType = type
    }

    @JvmStatic
    var nickname: String? = null

    @JvmStatic
    fun getOtherNickName(): String? = nickname

    @JvmStatic
    fun setOtherNickName(name: String?) {
        nickname = name
    }

    @JvmStatic
    fun getName(): String? = nickname

    @JvmStatic
    fun displayName(): String? = nickname

    /** The partner's Gender name. */
    @JvmStatic
    var gender: String? = null

    @JvmStatic
    fun getOtherGender(): String? = gender

    @JvmStatic
    fun setOtherGender(name: String?) {
        gender = name
    }

    private var avatarLink: String? = null

    @JvmStatic
    fun getAvatarLink(): String? = avatarLink

    @JvmStatic
    fun setAvatarLink(link: String?) {
        avatarLink = link
    }

    @JvmStatic
    fun getAvatarUrl(): String? = avatarLink

    @JvmStatic
    fun getProfileImageUrl(): String? = avatarLink

    /** The room of the current chat; null in a random chat. */
    private var roomId: Long? = null

    @JvmStatic
    fun getRoomId(): Long? = roomId

    @JvmStatic
    fun setRoomId(id: Long?) {
        roomId = id
    }

    @JvmStatic
    fun getOtherRoomId(): Long? = roomId

    /** A chat's partner, as partner() takes it and restore() puts it back. */
    data class Partner(
        val userId: Long?, val token: String?, val clientType: String?, val nickname: String?,
        val gender: String?, val avatarLink: String?, val roomId: Long?,
    )

    /** The partner now: a room opened during a random chat gives it back when it closes. */
    @JvmStatic
    fun partner() = Partner(userId, fromToken, clientType, nickname, gender, avatarLink, roomId)

    @JvmStatic
    fun restore(partner: Partner) {
        userId = partner.userId
        fromToken = partner.token
        clientType = partner.clientType
        nickname = partner.nickname
        gender = partner.gender
        avatarLink = partner.avatarLink
        roomId = partner.roomId
    }

    /** Ends the chat: forgets the partner. The user's own values stay. */
    @JvmStatic
    fun clear() {
        userId = null
        fromToken = null
        clientType = null
        nickname = null
        gender = null
        avatarLink = null
        roomId = null
    }
}
