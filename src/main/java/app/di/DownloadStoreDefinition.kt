package app.di

import kotlin.jvm.functions.Function2
import app.core.usecases.storage.DownloadStore
import org.koin.core.scope.Scope

/**
 * The dependency is inferred from DownloadStore's constructor parameter type, so no qualifier is
 * given.
 */
internal object DownloadStoreDefinition : Function2<Scope, m.c.c.i.a, DownloadStore> {
    override fun invoke(scope: Scope, parameters: m.c.c.i.a) = DownloadStore(scope.get())
}
