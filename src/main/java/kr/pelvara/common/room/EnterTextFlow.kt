/*
 * Wraps a text flow so collectors receive only text ending in a newline; null or empty text is
 * dropped.
 */
package kr.pelvara.common.room

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EnterTextFlow(private val source: Flow<CharSequence?>) : Flow<CharSequence?> {

    override suspend fun collect(collector: FlowCollector<CharSequence?>) {
        source
            .collect(NewlineFilterCollector(collector))
    }
}
