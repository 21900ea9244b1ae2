/*
 * Koin factory that builds an IsKB on each call from one scope-resolved dependency, ignoring
 * passed parameters.
 */
package app.di

import velvitro.reader.usecases.IsKB
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object IsKBFactory :Function2<Scope, ParametersHolder, IsKB>{
	override fun invoke(scope : Scope, parameters :ParametersHolder):IsKB =
		IsKB(scope.get())
}
