package app.di

import app.records.pages.AllRecordsQuery
import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope

/**
 * Callers of this definition receive an AllRecordsQuery built from one resolved dependency.
 */
internal object NotificationServiceDefinition : Function2<Scope, m.c.c.i.a, AllRecordsQuery> {
    override fun invoke(scope: Scope, parameters: m.c.c.i.a) = AllRecordsQuery(scope.get())
}
