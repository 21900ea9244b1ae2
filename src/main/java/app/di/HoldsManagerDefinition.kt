/*
 * Builds a GetUserTokenUseCase whenever Koin invokes this definition, resolving its single
 * constructor argument from the scope by inferred type.
 */
package app.di

import kotlin.jvm.functions.Function2
import velvitro.reader.usecases.GetUserTokenUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object HoldsManagerDefinition : Function2<Scope, ParametersHolder, GetUserTokenUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = GetUserTokenUseCase(
        scope.get()
    )
}
