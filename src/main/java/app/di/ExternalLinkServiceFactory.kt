/*
 * Koin factory that constructs an ExternalLinkService on each call from one dependency resolved by
 * type from the scope, ignoring passed parameters.
 */
package app.di

import velvitro.reader.usecases.externallink.ExternalLinkService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ExternalLinkServiceFactory :Function2<Scope, ParametersHolder, ExternalLinkService>{
	override fun invoke(scope : Scope, parameters :ParametersHolder):ExternalLinkService =
		ExternalLinkService(scope.get())
}
