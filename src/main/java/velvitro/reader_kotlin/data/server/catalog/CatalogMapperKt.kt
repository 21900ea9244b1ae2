/*
 * Turns a catalog server response into the domain CatalogItem, and that item into the CatalogUi
 * used for display, in that order. Nulls are only replaced in the first step. The second step
 * copies the fields and maps each nested record and user list.
 */
package velvitro.reader_kotlin.data.server.catalog

import catalog.model.CatalogUi
import velvitro.reader.domain.catalog.CatalogItem
import velvitro.reader_kotlin.data.server.catalog.response.CatalogResponse
import velvitro.reader_kotlin.data.toReadingRecord
import velvitro.reader_kotlin.data.toItemRecord
import velvitro.reader_kotlin.data.toListItemRecord
import velvitro.reader_kotlin.data.toUserList

/**
 * Null numbers become 0, null strings become empty, null lists become empty, and a null
 * topTenTitles becomes a new Any(). The orden, query and registros fields are dropped.
 */
fun CatalogResponse.toCatalogDomain(): CatalogItem {
    return CatalogItem(
        id = this.id ?: 0,
        topten = this.topten ?: "",
        hostId = this.hostId ?: 0,
        name = this.name ?: "",
        records = this.records?.map { it.toReadingRecord() } ?: ArrayList(),
        userLists = this.userLists?.map { it.toUserList() } ?: ArrayList(),
        topTenTitles = this.topTenTitles ?: Any()
    )
}

/**
 * dateIni is always 0 here.
 */
fun CatalogItem.toCatalogData(): CatalogUi {
    return CatalogUi(
        id = this.id,
        topten = this.topten,
        hostId = this.hostId,
        dateIni = 0,
        name = this.name,
        topTenTitles = this.topTenTitles,
        records = this.records.map { it.toItemRecord() },
        userLists = this.userLists.map { it.toListItemRecord() }
    )
}
