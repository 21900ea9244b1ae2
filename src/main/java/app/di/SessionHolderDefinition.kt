package app.di

import kotlin.jvm.functions.Function2
import velvitro.reader.usecases.GetSettingsUseCase
import org.koin.core.scope.Scope

/**
 * Yields a GetSettingsUseCase, and its one argument is resolved by type from the scope.
 */
internal object SessionHolderDefinition : Function2<Scope, m.c.c.i.a, GetSettingsUseCase> {
    override fun invoke(scope: Scope, parameters: m.c.c.i.a) = GetSettingsUseCase(
        scope.get()
    )
}
