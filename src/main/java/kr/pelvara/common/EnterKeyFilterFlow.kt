/*
 * Wraps a text flow so each collect goes through EnterKeyFilterCollector, which checks the
 * send.by.enter preference again for every value and forwards it only while that is true.
 */
package kr.pelvara.common

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EnterKeyFilterFlow(private val source: Flow<CharSequence>) : Flow<CharSequence> {
    override suspend fun collect(collector: FlowCollector<CharSequence>) {
        source.collect(EnterKeyFilterCollector(collector))
    }
}
