/*
 * Wraps a text flow so collectors receive only text at least two characters long; null and single
 * characters are dropped.
 */
package kr.pelvara.common.room

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TextChangeFlow(private val source: Flow<CharSequence?>) : Flow<CharSequence?> {

    override suspend fun collect(collector: FlowCollector<CharSequence?>) {
        source
            .collect(LengthFilterCollector(collector))
    }
}
