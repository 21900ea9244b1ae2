/*
 * Builds a DeleteItemCommand for Koin around the ReaderRepository resolved from the given scope,
 * with a new command on each call.
 */
package app.di

import app.data.repository.ReaderRepository
import app.item.commands.DeleteItemCommand
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import kotlin.jvm.internal.Lambda

internal class DeleteItemCommandDefinition : Lambda<DeleteItemCommand>(2), (Scope, ParametersHolder) -> DeleteItemCommand {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DeleteItemCommand = DeleteItemCommand(scope.get(ReaderRepository::class, null, null))
    /**
     * One shared instance of this function, which holds no state of its own.
     */
    companion object { val instance = DeleteItemCommandDefinition() }
}
