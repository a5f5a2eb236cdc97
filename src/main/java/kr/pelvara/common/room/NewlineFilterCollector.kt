/*
 * Forwards only text whose last character is a newline; null or empty text is dropped.
 */
package kr.pelvara.common.room

import kotlinx.coroutines.flow.FlowCollector

class NewlineFilterCollector(private val collector: FlowCollector<CharSequence?>) : FlowCollector<CharSequence?> {

    override suspend fun emit(text: CharSequence?) {
        if (text?.lastOrNull() == '\n')
            collector.emit(text)
    }
}
