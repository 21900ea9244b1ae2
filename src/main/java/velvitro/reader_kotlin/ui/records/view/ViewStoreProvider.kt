package velvitro.reader_kotlin.ui.records.view

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

// Hands the owner's store to the ViewModelLazy that keeps RecordBelbeVanViewModel
class ViewStoreProvider(private val owner: ViewModelStoreOwner) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = owner.viewModelStore
}
