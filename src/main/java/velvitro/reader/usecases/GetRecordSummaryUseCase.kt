package velvitro.reader.usecases

import app.data.repository.ReaderRepository
import kotlinx.coroutines.flow.Flow
import velvitro.reader.domain.VisualizationResult

class GetRecordSummaryUseCase(
    private val repository: ReaderRepository,
) {
    /**
     * Delegates to deleteVisualization(id, type) and returns the flow without transformation.
     */
    fun getRecordSummary(id: String, type: String): Flow<VisualizationResult> {
        return repository.deleteVisualization(id, type)
    }
}
