/*
 * Wraps a text flow so collectors receive only texts whose last character is '\n'; for example
 * "ok\n" passes, while an empty text is dropped.
 */
package kr.pelvara.common

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NewlineFilterFlow(private val source: Flow<CharSequence>) : Flow<CharSequence> {
    override suspend fun collect(collector: FlowCollector<CharSequence>) {
        source.collect(NewlineFilterCollector(collector))
    }
}
