/*
 * Holds one banner and exposes its image URL and title as LiveData once bind is called. onClick
 * reads the stored banner's type, sends an analytics event and posts a navigation event carrying
 * either the banner's link or its record id. bind must run before onClick: with no banner stored
 * the type is null, the else branch is taken and an exception is thrown.
 */
package velvitro.reader_kotlin.ui.catalog.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import catalog.model.BannerType
import catalog.model.BannerUi
import app.databinding3.SingleEvent
import velvitro.reader.utils.data.AnalyticsTracker
import velvitro.reader_kotlin.ui.commons.viewmodel.BaseViewModel

class CatalogBannerItemViewModel : BaseViewModel() {

    /**
     * Set only by bind and null until then; onClick reads it on each click.
     */
    private var banner: BannerUi? = null

    private val _imageUrl = MutableLiveData<String>()
    val imageUrl: LiveData<String> = _imageUrl

    private val _title = MutableLiveData<String>()
    val title: LiveData<String> = _title

    private val _navigateToExternal = MutableLiveData<SingleEvent<String>>()
    val navigateToExternal: LiveData<SingleEvent<String>> = _navigateToExternal

    private val _navigateToInfo = MutableLiveData<SingleEvent<String>>()
    val navigateToInfo: LiveData<SingleEvent<String>> = _navigateToInfo

    private val _navigateToList = MutableLiveData<SingleEvent<String>>()
    val navigateToList: LiveData<SingleEvent<String>> = _navigateToList

    fun bind(banner: BannerUi) {
        this.banner = banner
        _imageUrl.value = banner.imageUrl
        _title.value = banner.title
    }

    /**
     * EXTERNAL, INFO and LIST each post to their own LiveData; a null banner or any other type
     * falls to else and throws IllegalArgumentException.
     */
    fun onClick() {
        when (banner?.typeBanner) {
            BannerType.EXTERNAL -> {
                AnalyticsTracker.getInstance().sendEvent("EVENT_BANNER_GO_TO_WEB")
                // EXTERNAL carries the link, while INFO and LIST carry recordId; a null value here
                // throws NullPointerException through !!.
                _navigateToExternal.value = SingleEvent(banner?.link!!)
            }
            BannerType.INFO -> {
                AnalyticsTracker.getInstance().sendEvent("EVENT_BANNER_GO_TO_TITLE")
                _navigateToInfo.value = SingleEvent(banner?.recordId!!)
            }
            BannerType.LIST -> {
                AnalyticsTracker.getInstance().sendEvent("EVENT_BANNER_GO_TO_LIST")
                _navigateToList.value = SingleEvent(banner?.recordId!!)
            }
            else ->
                throw IllegalArgumentException("TypeBannerUi not supported")
        }
    }
}
