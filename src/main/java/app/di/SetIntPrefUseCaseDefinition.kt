/*
 * Builds a SetIntPrefUseCase for Koin from the unqualified SettingsRepository in the given scope,
 * and SettingsBookshelvesViewModelDefinition passes it as its fourth constructor argument.
 */
package app.di

import app.data.repository.SettingsRepository
import velvitro.reader.usecases.SetIntPrefUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import kotlin.jvm.internal.Lambda

internal class SetIntPrefUseCaseDefinition : Lambda<SetIntPrefUseCase>(2), (Scope, ParametersHolder) -> SetIntPrefUseCase {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SetIntPrefUseCase = SetIntPrefUseCase(scope.get(SettingsRepository::class, null, null))
    companion object { val instance = SetIntPrefUseCaseDefinition() }
}
