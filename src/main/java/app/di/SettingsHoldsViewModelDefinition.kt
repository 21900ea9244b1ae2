/*
 * Builds SettingsHoldsViewModel by resolving all six constructor arguments from the scope in
 * parameter order, each by its declared type; a single missing definition aborts creation.
 */
package app.di

import velvitro.reader_kotlin.ui.settings.viewmodels.SettingsHoldsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SettingsHoldsViewModelDefinition : Function2<Scope, ParametersHolder, SettingsHoldsViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = SettingsHoldsViewModel(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get()
    )
}
