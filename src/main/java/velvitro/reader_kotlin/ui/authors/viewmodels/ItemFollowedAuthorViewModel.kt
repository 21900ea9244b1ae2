/*
 * Holds the display state for one author row: the name plus a background colour and a background
 * drawable chosen by the row's position. Both bind overloads copy the name and then call
 * setBackground, so an AuthorItem and a FollowedAuthorItem at the same index look the same. Each
 * public LiveData is a read-only view over a private MutableLiveData, and because values are set
 * through .value, bind must run on the main thread.
 */
package velvitro.reader_kotlin.ui.authors.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import es.velvitro.digitalbaseltd.R

import app.presentation.model.authors.ui.AuthorItem
import app.presentation.model.follows.ui.FollowedAuthorItem

import velvitro.reader_kotlin.ui.commons.viewmodel.BaseViewModel

class ItemFollowedAuthorViewModel : BaseViewModel() {

    private val colorsBkg = listOf(
            R.color.color_bg_author_01,
            R.color.color_bg_author_02,
            R.color.color_bg_author_03,
            R.color.color_bg_author_04,
            R.color.color_bg_author_05,
            R.color.color_bg_author_06,
            R.color.color_bg_author_07,
            R.color.color_bg_author_08,
            R.color.color_bg_author_09,
            R.color.color_bg_author_10,
            R.color.color_bg_author_11,
            R.color.color_bg_author_12)

    private val backgrounds = listOf(
            R.drawable.bg_author_01,
            R.drawable.bg_author_02,
            R.drawable.bg_author_03,
            R.drawable.bg_author_04,
            R.drawable.bg_author_05,
            R.drawable.bg_author_06
    )

    private val _name = MutableLiveData<String>()
    val name: LiveData<String>
        get() = _name

    private val _background = MutableLiveData<Int>()
    val background: LiveData<Int>
        get() = _background


    private val _colorBackground = MutableLiveData<Int>()
    val colorBackground: LiveData<Int>
        get() = _colorBackground

    // Cycles through the colour and drawable palettes by position
    private fun setBackground(idx: Int) {
        // idx must not be negative, because rem keeps the sign of idx. The palettes have different
        // sizes, so they cycle at different rates: idx 13 gives colour 13 rem 12 = 1 and drawable
        // 13 rem 6 = 1, while idx 6 gives colour 6 and drawable 0.
        _colorBackground.value = colorsBkg[idx.rem(colorsBkg.size)]
        _background.value = backgrounds[idx.rem(backgrounds.size)]
    }

    fun bind(item: AuthorItem, idx: Int) {
        _name.value = item.name
        setBackground(idx)
    }

    fun bind(item: FollowedAuthorItem, idx: Int) {
        _name.value = item.name
        setBackground(idx)
    }
}
