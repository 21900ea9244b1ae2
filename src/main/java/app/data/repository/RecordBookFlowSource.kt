/*
 * Takes a RecordBook collector and returns without emitting any value.
 */
package app.data.repository

import kotlinx.coroutines.flow.FlowCollector
import velvitro.reader.domain.bookshelf.RecordBook

class RecordBookFlowSource {
    operator fun invoke(collector: FlowCollector<RecordBook>) {}
}
