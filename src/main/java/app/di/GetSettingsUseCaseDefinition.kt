/*
 * Builds a GetSettingsUseCase for Koin from the SettingsRepository in the given scope. The
 * set-enabled, set-int-pref and set-page-size definitions in this package are built on the same
 * repository.
 */
package app.di

import app.data.repository.SettingsRepository
import velvitro.reader.usecases.GetSettingsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import kotlin.jvm.internal.Lambda

internal class GetSettingsUseCaseDefinition : Lambda<GetSettingsUseCase>(2), (Scope, ParametersHolder) -> GetSettingsUseCase {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetSettingsUseCase = GetSettingsUseCase(scope.get(SettingsRepository::class, null, null))
    /**
     * One shared instance of this function, which holds no state of its own.
     */
    companion object { val instance = GetSettingsUseCaseDefinition() }
}
