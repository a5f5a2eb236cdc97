package common.install

import app.common.Preferences
import java.util.Locale
import java.util.UUID

/** The user of this install: a session key made once and kept in the preferences. */
object CurrentUser {
    /** The partner's user id in the current chat. */
    @JvmStatic
    var userId: Long? = null

    @JvmStatic
    fun getSessionKey(): String =
        Preferences.getString("user.session_key", null) ?: UUID.randomUUID().toString().also {
            Preferences.putString("user.session_key", it)
        }

    @JvmStatic
    fun getLocale(): Locale = Locale.getDefault()
}
