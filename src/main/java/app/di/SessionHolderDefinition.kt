/*
 * Builds a GetSettingsUseCase whenever invoked, resolving its single constructor argument from the
 * scope by the parameter's declared type.
 */
package app.di

import kotlin.jvm.functions.Function2
import velvitro.reader.usecases.GetSettingsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SessionHolderDefinition : Function2<Scope, ParametersHolder, GetSettingsUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = GetSettingsUseCase(
        scope.get()
    )
}
