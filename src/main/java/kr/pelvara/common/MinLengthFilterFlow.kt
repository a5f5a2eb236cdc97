/*
 * Wraps a text flow so collectors receive only texts of two or more characters; for example "hi"
 * passes, while "h" and null are dropped.
 */
package kr.pelvara.common

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MinLengthFilterFlow(private val source: Flow<CharSequence>) : Flow<CharSequence> {
    override suspend fun collect(collector: FlowCollector<CharSequence>) {
        source.collect(MinLengthFilterCollector(collector))
    }
}
