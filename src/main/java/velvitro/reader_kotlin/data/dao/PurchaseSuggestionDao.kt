/*
 * Declares storage for rows of the SuggestPurchaseUser table: clearing, inserting one or a list,
 * updating, fetching by id and listing everything stored.
 */
package velvitro.reader_kotlin.data.dao

import velvitro.reader_kotlin.data.database.entity.SuggestPurchaseUser

interface PurchaseSuggestionDao {

  fun clear()

  fun insertAll(purchaseSuggestions: MutableList<SuggestPurchaseUser>)

  fun getById(id: String): SuggestPurchaseUser

  fun insert(purchaseSuggestion: SuggestPurchaseUser)

  fun update(purchaseSuggestion: SuggestPurchaseUser)

  fun getAll(): MutableList<SuggestPurchaseUser>

}
