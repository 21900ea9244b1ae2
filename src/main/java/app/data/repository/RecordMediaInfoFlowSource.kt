/*
 * Accepts a collector of RecordMediaInfo lists and never emits a list to it.
 */
package app.data.repository

import kotlinx.coroutines.flow.FlowCollector
import velvitro.reader.domain.bookshelf.RecordMediaInfo

class RecordMediaInfoFlowSource {
    operator fun invoke(collector: FlowCollector<List<RecordMediaInfo>>) {}
}
