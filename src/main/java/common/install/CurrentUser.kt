package common.install

import app.common.Preferences
import java.util.UUID

/** The user of this install: a session key made once and kept in the preferences. */
object CurrentUser {
    @JvmStatic
    fun getSessionKey(): String =
        Preferences.getString("user.session_key", null) ?: UUID.randomUUID().toString().also {
            Preferences.putString("user.session_key", it)
        }
}
