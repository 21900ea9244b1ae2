/*
 * Catalog entry that groups ReadingRecord and UserList lists under a name and hostId. Only id is a
 * var, and reassigning it changes equals and hashCode.
 */
package velvitro.reader.domain.catalog

import velvitro.reader.domain.search.ReadingRecord
import velvitro.reader.domain.userlist.UserList

data class CatalogItem(var id: Int,
                            val topten: String,
                            val hostId: Int,
                            val name: String,
                            val topTenTitles: Any,
                            val records: List<ReadingRecord>,
                            val userLists: List<UserList>)
