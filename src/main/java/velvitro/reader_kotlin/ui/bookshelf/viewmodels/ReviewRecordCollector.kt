package velvitro.reader_kotlin.ui.bookshelf.viewmodels

import app.databinding3.SingleEvent
import kotlinx.coroutines.flow.FlowCollector
import velvitro.reader.domain.bookshelf.RecordBook

class ReviewRecordCollector(private val model: BookshelfViewModel) : FlowCollector<RecordBook> {

    /**
     * Each emitted record is converted with mapperToRecordJava and sent as a one-shot event.
     */
    override suspend fun emit(value: RecordBook) {
        model._showReviewFragment.value = SingleEvent(model.mapperToRecordJava(value))
    }
}
