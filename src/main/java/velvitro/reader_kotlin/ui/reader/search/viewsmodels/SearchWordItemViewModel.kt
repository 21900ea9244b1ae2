/*
 * Builds one search-result row: bind exposes the chapter name and the surrounding text, with the
 * first occurrence of the searched term given a background colour. Matching compares lowercased
 * copies, so case is ignored, but the span is set on the original text.
 */
package velvitro.reader_kotlin.ui.reader.search.viewsmodels

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.BackgroundColorSpan

import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import es.velvitro.digitalbaseltd.R

import velvitro.reader.domain.search.TextFound
import velvitro.reader_kotlin.ui.commons.viewmodel.BaseViewModel

class SearchWordItemViewModel : BaseViewModel() {
    private val _chapter = MutableLiveData<String>()
    val chapter: LiveData<String> = _chapter
    private val _text = MutableLiveData<SpannableString>()
    val text: LiveData<SpannableString> = _text


    fun bind(item: TextFound, textFounded: String, context: Context) {
        val lowerCase = item.context.lowercase()
        val lowerWord = textFounded.lowercase()
        // indexOf returns only the first match, or -1 when the term is absent. For example,
        // context "The Cat" and term "cat" give index 4, so characters 4 to 7 are highlighted.
        val index = lowerCase.indexOf(lowerWord)
        val text = SpannableString(item.context)

        // Don't fail if we are not found
        if (index >= 0) {
            // setSpan rejects a range that runs past the end of the text, so the catch keeps bind
            // from failing and the row still shows its text.
            try {
                text.setSpan(
                    BackgroundColorSpan(ContextCompat.getColor(context, R.color.color_110)),
                    index, index + textFounded.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )

            } catch (e: Exception) {
                // Leave the text unhighlighted if the span cannot be applied
            }
        }
        _text.value = text
        _chapter.value = item.chapterName
    }
}
