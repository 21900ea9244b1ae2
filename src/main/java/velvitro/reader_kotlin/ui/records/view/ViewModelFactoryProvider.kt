package velvitro.reader_kotlin.ui.records.view

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import velvitro.reader_kotlin.ui.records.viewModel.RecordBelbeVanViewModel

import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

// Builds the Koin factory that creates RecordBelbeVanViewModel within the given scope
@OptIn(KoinInternalApi::class)
class ViewModelFactoryProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier? = null,
    private val parameters: ParametersDefinition? = null,
    private val scope: Scope
) : Function0<ViewModelProvider.Factory> {
    /**
     * ViewModelLazy calls this only when the view model is first read. It always builds the
     * factory for RecordBelbeVanViewModel, whatever the owner.
     */
    override fun invoke(): ViewModelProvider.Factory {
        return getViewModelFactory(
            owner, RecordBelbeVanViewModel::class, qualifier, parameters, null, scope
        )
    }
}
