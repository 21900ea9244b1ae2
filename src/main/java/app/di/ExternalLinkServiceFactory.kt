package app.di

import app.core.usecases.links.ExternalLinkService
import org.koin.core.scope.Scope

/**
 * Fails at resolution time if scope has no matching definition.
 */
internal object ExternalLinkServiceFactory :Function2<Scope, m.c.c.i.a, ExternalLinkService>{
	override fun invoke(scope : Scope, parameters :m.c.c.i.a):ExternalLinkService =
		ExternalLinkService(scope.get())
}
