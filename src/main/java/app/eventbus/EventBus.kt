/*
 * Broadcasts arbitrary objects to listeners through one shared flow, reached through a single
 * process-wide instance. post returns at once, and listen suspends while handling only events
 * whose runtime class equals the one requested.
 */
package app.eventbus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

class EventBus {
    /**
     * With no replay, an event posted while nobody is listening is lost.
     */
    private val events = MutableSharedFlow<Any>()
    fun post(event: Any) {
        // Each post launches its own coroutine, so two posts may reach listeners out of order.
        CoroutineScope(Dispatchers.Default).launch {
            events.emit(event)
        }
    }

    suspend fun <T : Any> listen(clazz: Class<T>, transform: ((flow: Flow<T>) -> Flow<T>?)? = null, handler: suspend (evt: T) -> Unit) {
        var flow = events.asSharedFlow().filter {
            // Exact class match: subclasses of clazz are not delivered.
            it.javaClass == clazz
        }.map {
            clazz.cast(it)
        }
        // The transform may replace the flow; a null result keeps the original one.
        transform?.invoke(flow)?.let {
            flow = it
        }
        // Collecting a shared flow never completes, so this returns only when the caller's
        // coroutine is cancelled.
        flow.collect { handler(it) }
    }

    companion object {
        private val instance: EventBus = EventBus()

        @JvmStatic
        fun getInstance(): EventBus = instance
    }
}
