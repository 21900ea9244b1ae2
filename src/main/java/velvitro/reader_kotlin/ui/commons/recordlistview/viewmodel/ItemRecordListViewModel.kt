package velvitro.reader_kotlin.ui.commons.recordlistview.viewmodel

/**
 * A record card's view model (layout item_record_adapter). RecyclerRecordsView binds its cards itself, so it
 * holds nothing yet.
 */
class ItemRecordListViewModel
