/*
 * Creates an ObserveUserFlagUseCase for Koin, with its only constructor argument resolved from the
 * scope by the type the constructor declares.
 */
package app.di

import kotlin.jvm.functions.Function2
import velvitro.reader.usecases.ObserveUserFlagUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProgressServiceDefinition : Function2<Scope, ParametersHolder, ObserveUserFlagUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = ObserveUserFlagUseCase(scope.get())
}
