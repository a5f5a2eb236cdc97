// Stand-in for Firebase Analytics (Google's service can't be reached here): it keeps the
// collection switch, the user id and the events that the app sets and sends nothing.
package com.google.firebase.analytics

import android.os.Bundle
import com.google.firebase.Firebase

class FirebaseAnalytics internal constructor() {
    var collectionEnabled = false
        private set
    var userId: String? = null
        private set

    fun setAnalyticsCollectionEnabled(enabled: Boolean) {
        collectionEnabled = enabled
    }

    fun setUserId(id: String?) {
        userId = id
    }

    /** The names of the events logged so far, oldest first. */
    val loggedEvents: List<String> get() = events

    private val events = mutableListOf<String>()

    fun logEvent(name: String, params: Bundle?) {
        events += name
    }

    internal companion object {
        val instance = FirebaseAnalytics()
    }
}

val Firebase.analytics: FirebaseAnalytics get() = FirebaseAnalytics.instance
