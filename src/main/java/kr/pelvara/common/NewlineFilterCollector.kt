package kr.pelvara.common

import kotlinx.coroutines.flow.FlowCollector

class NewlineFilterCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {
    // Passes on only texts ending in a line break
    override suspend fun emit(value: T) {
        // A null or empty value has no last character and is dropped.
        val charSequence = value as CharSequence?
        val isNewline = charSequence?.lastOrNull()?.let { char ->
            char == '\n'
        } ?: false
        if (isNewline) {
            // The value passes on unchanged, trailing newline included.
            collector.emit(value)
        }
    }
}
