/*
 * Builds a CustomBottomListsDialogViewModel for Koin and injects the CoroutineDispatcher that is
 * bound without a qualifier in the given scope.
 */
package app.di

import kotlinx.coroutines.CoroutineDispatcher
import velvitro.reader_kotlin.ui.commons.viewmodel.CustomBottomListsDialogViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import kotlin.jvm.internal.Lambda

internal class CustomBottomListsDialogViewModelDefinition : Lambda<CustomBottomListsDialogViewModel>(2), (Scope, ParametersHolder) -> CustomBottomListsDialogViewModel {
    /**
     * With no qualifier, the dispatcher registered without one is the one passed in, and this call
     * throws if no such binding can be resolved.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): CustomBottomListsDialogViewModel =
        CustomBottomListsDialogViewModel(scope.get(CoroutineDispatcher::class, null, null))
    companion object { val instance = CustomBottomListsDialogViewModelDefinition() }
}
