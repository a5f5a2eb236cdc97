/*
 * For each ProgressEvent, sets the activity's progressVisible to true, whatever values the event
 * carries.
 */
package kr.pelvara.common

import app.events.ProgressEvent

internal class ShowProgressAction(private val activity: ChattingActivity) : suspend (ProgressEvent) -> Unit {
    override suspend fun invoke(event: ProgressEvent) {
        activity.progressVisible = true
    }
}
