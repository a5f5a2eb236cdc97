/*
 * Counts started activities to tell whether the app is in the foreground: each onActivityStarted
 * raises the counter, each onActivityStopped lowers it, and the other callbacks do nothing.
 */
package common.install

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** Counts started activities: the app is in the foreground while at least one is started. */
class ForegroundTracker : Application.ActivityLifecycleCallbacks {
    private var started = 0

    /**
     * When one activity opens another, the new one starts before the old one stops, so the count
     * goes 1, 2, 1 and never passes through zero.
     */
    fun isInForeground(): Boolean = started > 0

    override fun onActivityStarted(activity: Activity) {
        started++
    }

    override fun onActivityStopped(activity: Activity) {
        started--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
