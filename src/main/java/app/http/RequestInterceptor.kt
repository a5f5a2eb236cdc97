package app.http

import app.common.Preferences
import common.install.CurrentUser
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Names the user and the language on every request; the server knows a user by the session key,
 * and matches by the language chosen for it (GenderSelectActivity, SettingActivity), else the
 * device's.
 */
class RequestInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("Session-Key", CurrentUser.getSessionKey())
            .header("Accept-Language", Preferences.getString("priority.select.language", null) ?: CurrentUser.getLocale().toLanguageTag())
            .build()
        return chain.proceed(request)
    }
}
