/*
 * Wraps a text flow so collectors receive only values emitted while the send-by-enter preference
 * is on, checked on each emission.
 */
package kr.pelvara.common.room

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EnterSendFlow(private val source: Flow<CharSequence?>) : Flow<CharSequence?> {

    override suspend fun collect(collector: FlowCollector<CharSequence?>) {
        source
            .collect(EnterSendFilterCollector(collector))
    }
}
