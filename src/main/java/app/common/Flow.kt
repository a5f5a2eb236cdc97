/*
 * Passes a value on only when more than windowMillis ms have passed since the last value it
 * passed, and drops the others; lastTime starts at 0, so the first value passes.
 */
package app.common

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun <T> Flow<T>.throttleFirst(windowMillis: Long): Flow<T> = flow {
    var lastTime = 0L
    collect { value ->
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastTime > windowMillis) {
            lastTime = currentTime
            emit(value)
        }
    }
}
