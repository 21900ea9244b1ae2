package velvitro.reader.usecases

import app.data.repository.ReaderRepository
import kotlinx.coroutines.flow.Flow
import velvitro.reader.domain.VisualizationResult

class GetRecordSummaryUseCase(
    private val repository: ReaderRepository,
) {
    /**
     * Delegates to hideVisualization(id, type) and returns the flow without transformation.
     */
    fun hideVisualization(id: String, type: String): Flow<VisualizationResult> {
        return repository.hideVisualization(id, type)
    }
}
