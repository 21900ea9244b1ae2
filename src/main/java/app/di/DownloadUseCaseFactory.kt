/*
 * Koin factory that builds a RemoveItemCommand on each call from one scope-resolved dependency and
 * ignores any passed parameters.
 */
package app.di

import app.item.commands.RemoveItemCommand
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DownloadUseCaseFactory :Function2<Scope, ParametersHolder, RemoveItemCommand>{
	override fun invoke(scope : Scope, parameters :ParametersHolder):RemoveItemCommand =
		RemoveItemCommand(scope.get())
}
