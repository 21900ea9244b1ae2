package app.data.repository

import kotlinx.coroutines.flow.FlowCollector
import velvitro.reader.domain.VisualizationResult

/**
 * Since nothing is emitted, a failed delete produces no VisualizationResult downstream.
 */
internal class VisualizationDeleteErrorHandler {

    suspend fun invoke(
        collector: FlowCollector<VisualizationResult>,
        error: Throwable
    ) {
        // El error se ignora sin emitir ningún valor.
    }
}
