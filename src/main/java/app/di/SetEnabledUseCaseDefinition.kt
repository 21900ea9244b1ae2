/*
 * Builds a SetEnabledUseCase for Koin from the unqualified SettingsRepository in the given scope,
 * and SettingsBookshelvesViewModelDefinition passes it as its third constructor argument.
 */
package app.di

import app.data.repository.SettingsRepository
import velvitro.reader.usecases.SetEnabledUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import kotlin.jvm.internal.Lambda

internal class SetEnabledUseCaseDefinition : Lambda<SetEnabledUseCase>(2), (Scope, ParametersHolder) -> SetEnabledUseCase {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SetEnabledUseCase = SetEnabledUseCase(scope.get(SettingsRepository::class, null, null))
    companion object { val instance = SetEnabledUseCaseDefinition() }
}
