/*
 * Builds an UpdateItemCommand for Koin from the ReaderRepository in the given scope, the same
 * dependency that DeleteItemCommandDefinition passes to DeleteItemCommand.
 */
package app.di

import app.data.repository.ReaderRepository
import app.item.commands.UpdateItemCommand
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import kotlin.jvm.internal.Lambda

internal class UpdateItemCommandDefinition : Lambda<UpdateItemCommand>(2), (Scope, ParametersHolder) -> UpdateItemCommand {
    override fun invoke(scope: Scope, parameters: ParametersHolder): UpdateItemCommand = UpdateItemCommand(scope.get(ReaderRepository::class, null, null))
    /**
     * One shared instance of this function, while each invoke still constructs a new command.
     */
    companion object { val instance = UpdateItemCommandDefinition() }
}
