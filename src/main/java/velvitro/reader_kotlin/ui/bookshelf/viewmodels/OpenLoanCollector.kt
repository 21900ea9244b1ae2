package velvitro.reader_kotlin.ui.bookshelf.viewmodels

import app.bookshelf.domain.LoanUi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import velvitro.reader.domain.ClientLibrary

/**
 * Each emitted library starts a new fetch for this loan.
 */
class OpenLoanCollector(private val model: BookshelfViewModel, private val loanUi: LoanUi, private val forceNubePlayer: Boolean) : FlowCollector<ClientLibrary> {
  override suspend fun emit(library: ClientLibrary) {
    // Progress runs before fetching; catch covers only failures raised upstream of the success
    // collector.
    model.openRecord.fetchBookshelfUpdates(loanUi.fullRecordId, forceNubePlayer, model.getLocalUserId(), library.clientId)
      .onStart(OpenLoanProgress(loanUi, model))
      .catch(OpenLoanErrorHandler(model, loanUi))
      .collect(OpenLoanSuccessCollector(model))
  }
}
