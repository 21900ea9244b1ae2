/*
 * Holds the display state of one library item. bind copies the item's title, author, date and
 * format label into LiveData, and stores the cover and icon format as plain properties. bind must
 * run before iconFormat is read, and getCover returns null until then.
 */
package velvitro.reader_kotlin.ui.visualizations.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.download.model.format.IconFormat
import es.velvitro.digitalbaseltd.R
import app.feature.screens.visualizations.model.LibraryItem
import velvitro.reader_kotlin.utils.DateFormatter

class ItemViewModel {

    private val titleData: MutableLiveData<String> = MutableLiveData()
    val title: LiveData<String> = titleData
    private val authorData: MutableLiveData<String> = MutableLiveData()
    val author: LiveData<String> = authorData
    private val dateData: MutableLiveData<String> = MutableLiveData()
    val date: LiveData<String> = dateData
    private val formatData: MutableLiveData<String> = MutableLiveData()
    val format: LiveData<String> = formatData
    /**
     * Holds either the cover URL string or a drawable resource id, so whoever reads it must handle
     * both types.
     */
    private var cover: Any? = null
    lateinit var iconFormat: IconFormat

    fun bind(item: LibraryItem) {
        titleData.value = DateFormatter.format(item.title)
        authorData.value = DateFormatter.format(item.author)
        // A date of zero or below shows the placeholder instead of a formatted date.
        dateData.value = if (item.date > 0) DateFormatter.format(item.date) else "--/--/----"
        // Falls back to the bundled thumbnail when the item has no cover
        cover = if (item.coverUrl.isNotEmpty()) item.coverUrl else R.drawable.acsm_thumbnail
        iconFormat = item.iconFormat
        formatData.value = item.iconFormat.label
    }

    fun getCover(): Any? {
        return cover
    }
}
