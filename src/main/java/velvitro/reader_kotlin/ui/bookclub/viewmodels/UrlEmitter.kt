package velvitro.reader_kotlin.ui.bookclub.viewmodels

import kotlinx.coroutines.flow.FlowCollector

import velvitro.reader.domain.config.Configuration

// Falls back to the configured URL when the generated one is empty
class UrlEmitter(private val model: BookClubViewModel, private val configuration: Configuration?) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        if (value.isEmpty()) {
            // A null configuration leaves the URL null. Each emission replaces the previous URL.
            model._bookClubUrl.value = configuration?.url
        } else {
            model._bookClubUrl.value = value
        }
    }
}
