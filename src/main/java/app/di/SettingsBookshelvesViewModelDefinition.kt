/*
 * Builds a SettingsBookshelvesViewModel for Koin from six unqualified scope lookups: a
 * CoroutineDispatcher, then the page-size, enabled and int-pref setters, then the int-pref and
 * boolean-pref readers. The three setters each have a definition in this package built on
 * SettingsRepository.
 */
package app.di

import kotlinx.coroutines.CoroutineDispatcher
import velvitro.reader.usecases.GetIntPrefUseCase
import velvitro.reader.usecases.ReadBooleanPrefUseCase
import velvitro.reader.usecases.SetEnabledUseCase
import velvitro.reader.usecases.SetIntPrefUseCase
import velvitro.reader.usecases.SetPageSizeUseCase
import velvitro.reader_kotlin.ui.settings.viewmodels.SettingsBookshelvesViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import kotlin.jvm.internal.Lambda

internal class SettingsBookshelvesViewModelDefinition : Lambda<SettingsBookshelvesViewModel>(2), (Scope, ParametersHolder) -> SettingsBookshelvesViewModel {
    /**
     * The arguments are positional and must match constructor order. They are evaluated left to
     * right, so the first binding that cannot be resolved stops construction and is the one
     * reported.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): SettingsBookshelvesViewModel =
        SettingsBookshelvesViewModel(scope.get(CoroutineDispatcher::class, null, null), scope.get(
            SetPageSizeUseCase::class, null, null), scope.get(
            SetEnabledUseCase::class, null, null), scope.get(
            SetIntPrefUseCase::class, null, null), scope.get(
            GetIntPrefUseCase::class, null, null), scope.get(
            ReadBooleanPrefUseCase::class, null, null))
    companion object { val instance = SettingsBookshelvesViewModelDefinition() }
}
