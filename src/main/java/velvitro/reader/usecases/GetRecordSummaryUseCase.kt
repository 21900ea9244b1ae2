package velvitro.reader.usecases

import app.data.repository.VelvitroRepository
import kotlinx.coroutines.flow.Flow
import velvitro.reader.domain.VisualizationResult

class GetRecordSummaryUseCase(
    private val repository: VelvitroRepository,
) {
    /**
     * Delegates to deleteVisualization(id, type) and returns the flow without transformation.
     */
    fun getRecordSummary(id: String, type: String): Flow<VisualizationResult> {
        return repository.deleteVisualization(id, type)
    }
}
