/*
 * Accepts a QuaneRelInfo collector and returns at once, emitting nothing.
 */
package app.data.repository

import kotlinx.coroutines.flow.FlowCollector
import velvitro.reader.domain.bookshelf.QuaneRelInfo

class QuaneRelFlowSource {
    operator fun invoke(collector: FlowCollector<QuaneRelInfo>) {}
}
