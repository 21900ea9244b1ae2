package app.di

import kotlin.jvm.functions.Function2
import app.core.usecases.recoverpass.RecoverPassService
import org.koin.core.scope.Scope

/**
 * Yields a RecoverPassService and fails when invoked if its dependency has no definition.
 */
internal object RecoverPassServiceDefinition : Function2<Scope, m.c.c.i.a, RecoverPassService> {
    override fun invoke(scope: Scope, parameters: m.c.c.i.a) = RecoverPassService(scope.get())
}
