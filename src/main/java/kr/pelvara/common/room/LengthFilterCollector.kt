/*
 * Forwards text of at least two characters to the wrapped collector.
 */
package kr.pelvara.common.room

import kotlinx.coroutines.flow.FlowCollector

class LengthFilterCollector(private val collector: FlowCollector<CharSequence?>) : FlowCollector<CharSequence?> {

    override suspend fun emit(text: CharSequence?) {
        // Null counts as length 0, so it is dropped along with single characters.
        if ((text?.length ?: 0) >= 2)
            collector.emit(text)
    }
}
