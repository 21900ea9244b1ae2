package app.mappers

import catalog.model.BannerType
import catalog.model.BannerUi
import velvitro.reader.domain.config.Banner

private val recordLink = Regex(".*/records?/([^/?#]+)/?$")
private val listLink = Regex(".*/lists?/([^/?#]+)/?$")

/**
 * A configured banner as the carousel shows it. Its link decides what a tap opens: a record's page
 * (…/record/{id}) opens the record, a list's page (…/list/{id}) the list, anything else the browser.
 */
fun Banner.toBannerUi(): BannerUi {
    val link = url ?: ""
    val record = recordLink.matchEntire(link)
    val list = listLink.matchEntire(link)
    val type = when {
        record != null -> BannerType.INFO
        list != null -> BannerType.LIST
        else -> BannerType.EXTERNAL
    }
    val id = (record ?: list)?.groupValues?.get(1) ?: (this.id ?: "")
    return BannerUi(id, image ?: "", title, content, link, type)
}
