/*
 * invoke is not a suspend function, so it cannot call the collector's suspending emit.
 */
package app.data.repository

import kotlinx.coroutines.flow.FlowCollector
import velvitro.reader.domain.bookshelf.RecordBookInfo

class RecordBookInfoFlowSource {
    operator fun invoke(collector: FlowCollector<RecordBookInfo>) {}
}
