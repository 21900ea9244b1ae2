/*
 * Builds a SetPageSizeUseCase for Koin from the unqualified SettingsRepository in the given scope,
 * and SettingsBookshelvesViewModelDefinition passes it as its second argument, right after the
 * dispatcher.
 */
package app.di

import app.data.repository.SettingsRepository
import velvitro.reader.usecases.SetPageSizeUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import kotlin.jvm.internal.Lambda

internal class SetPageSizeUseCaseDefinition : Lambda<SetPageSizeUseCase>(2), (Scope, ParametersHolder) -> SetPageSizeUseCase {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SetPageSizeUseCase = SetPageSizeUseCase(scope.get(SettingsRepository::class, null, null))
    companion object { val instance = SetPageSizeUseCaseDefinition() }
}
