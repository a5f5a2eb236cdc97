package common.install

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import androidx.appcompat.app.AppCompatActivity

/**
 * The process-wide application, set first in RanchatApplication.onCreate, and the AppCompat
 * activity last resumed, which RanchatApplication records and clears.
 */
object AppContext {
    lateinit var application: Application

    @get:JvmName("getActivity")
    @set:JvmName("setActivity")
    var currentActivity: AppCompatActivity? = null

    val context: Context get() = application

    val isDebug: Boolean get() = application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    fun clearActivity() {
        currentActivity = null
    }

    fun getString(id: Int): String = application.getString(id)
}
