// Stand-in for the Firebase SDK's entry point (Google's Firebase services can't be reached here):
// initialize keeps the application context that the other Firebase stand-ins use.
package com.google.firebase

import android.content.Context

object Firebase {
    var context: Context? = null
}

fun Firebase.initialize(context: Context) {
    this.context = context.applicationContext
}
