package kr.pelvara.common

import kotlinx.coroutines.flow.FlowCollector

class MinLengthFilterCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {
    // Passes on only texts of at least two characters
    override suspend fun emit(value: T) {
        // Null counts as length 0 and is dropped; non-text values throw ClassCastException.
        if (((value as CharSequence?)?.length ?: 0) >= 2) collector.emit(value)
    }
}
