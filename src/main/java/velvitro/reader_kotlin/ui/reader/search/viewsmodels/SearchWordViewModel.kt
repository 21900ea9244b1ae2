/*
 * Drives the in-book search box. A text watcher waits for typing to settle and then publishes the
 * query through textToFind. setFoundValues fills the injected adapter with the matches and updates
 * the result-count caption. Close-button visibility follows whether the trimmed input is empty,
 * and a click on a result row is posted on clickSearch wrapped in a SingleEvent. The coroutine
 * scope is started in init and torn down in onCleared.
 */
package velvitro.reader_kotlin.ui.reader.search.viewsmodels

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import es.velvitro.digitalbaseltd.R

import j.b.c.t.a.search.adapter.SearchWordAdapter
import app.databinding3.SingleEvent

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import velvitro.reader.domain.search.TextFound
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SearchWordViewModel(
    uiDispatcher: CoroutineDispatcher,
    val context: Context
) : ScopedViewModel(uiDispatcher), KoinComponent {

    private val _textToFind = MutableLiveData<String>()
    val textToFind: LiveData<String> = _textToFind
    private val _visibilityClose = MutableLiveData<Int>()
    val visibilityClose: LiveData<Int> = _visibilityClose
    private val _results = MutableLiveData<String>()
    val results: LiveData<String> = _results
    private val _clickSearch = MutableLiveData<SingleEvent<Pair<String, String>>>()
    val clickSearch: LiveData<SingleEvent<Pair<String, String>>> = _clickSearch

    val adapter: SearchWordAdapter by inject()
    val watcher: TextWatcher = SearchTextWatcher(this)

    /**
     * initScope runs before anything calls launch, and initValue seeds the caption with a count of
     * 0.
     */
    init {
        initScope()
        initValue()
        adapter.itemClickListener = { searchItem ->
            _clickSearch.value = SingleEvent(searchItem)
        }
    }

    class SearchTextWatcher(private val model: SearchWordViewModel) : TextWatcher {
        /**
         * Starts empty, so typing only spaces into an empty box counts as unchanged and keeps the
         * current results.
         */
        private var lastText: String = ""
        override fun afterTextChanged(s: Editable?) {
            //nothing to do
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            //nothing to do
        }

        /**
         * A keystroke that changes the trimmed text clears results and resets the count; one that
         * leaves it unchanged keeps them.
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val text: String = s.toString().trim()
            // Set before the unchanged check, so it is updated on every keystroke.
            model._visibilityClose.value = if (text.isEmpty()) View.GONE else View.VISIBLE

            if (text == lastText) {
                return
            }
            lastText = text
            model.adapter.clear()
            model.initValue()

            // Each change starts its own 1500 ms wait. Only a coroutine whose text still equals
            // lastText afterwards publishes it, so typing "ca" and then "cat" within the window
            // publishes only "cat".
            model.launch {
                delay(1500)
                if (text != lastText) {
                    return@launch
                }

                model._textToFind.value = text
            }
        }

    }

    fun initValue() {
        _results.value = String.format(context.getString(R.string.STRING_SEARCH_RESULTS_TITLE), 0)
    }

    override fun onCleared() {
        destroyScope()
        super.onCleared()
    }

    fun setFoundValues(textFounds: List<TextFound>): Job = launch {
        adapter.addSearchResults(textFounds, _textToFind.value ?: "")
        val totalResults = adapter.itemCount
        val text =
            context.getString(if (totalResults == 1) R.string.STRING_SEARCH_RESULT_TITLE else R.string.STRING_SEARCH_RESULTS_TITLE)
        _results.value = String.format(text, totalResults)
    }
}
