package velvitro.reader_kotlin.ui.bookshelf.viewmodels

import velvitro.reader.domain.bookshelf.LoanRecord
import velvitro.reader_kotlin.data.RecordMappers
import kotlinx.coroutines.flow.FlowCollector

class OpenRecordCollector(private val model: BookshelfViewModel): FlowCollector<LoanRecord?> {
  override suspend fun emit(record: LoanRecord?) {
    // A null record is ignored; otherwise it opens as a non-cluster loan.
    record?.let { model.openLoan(RecordMappers.toRecordModel(it), isFromCluster = false) }
  }

}
