/*
 * Accepts a collector of LastUsed lists and emits nothing to it.
 */
package app.data.repository

import kotlinx.coroutines.flow.FlowCollector
import velvitro.reader.domain.bookshelf.LastUsed

class LastUsedFlowSource {
    operator fun invoke(collector: FlowCollector<List<LastUsed>>) {}
}
