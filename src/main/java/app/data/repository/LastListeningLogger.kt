/*
 * Prints the id of each emitted LastUsed value to standard output, prefixed with "/position
 * lastlistening->".
 */
package app.data.repository

import kotlinx.coroutines.flow.FlowCollector
import velvitro.reader.domain.bookshelf.LastUsed

class LastListeningLogger() : FlowCollector<LastUsed> {
    override suspend fun emit(value: LastUsed) {
        println("/position lastlistening-> ${value.id}")
    }
}
