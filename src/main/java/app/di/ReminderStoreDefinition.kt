/*
 * Creates a ReminderStore, taking its one constructor argument from the scope by inferred type at
 * invocation.
 */
package app.di

import app.core.usecases.reminder.ReminderStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ReminderStoreDefinition : Function2<Scope, ParametersHolder, ReminderStore> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = ReminderStore(scope.get())
}
