package velvitro.reader_kotlin.ui.bookshelf.viewmodels

import app.bookshelf.adapter.LoanListAdapter
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class LoanAdapterInitializer(private val owner: KoinComponent, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?): () -> LoanListAdapter {
  override fun invoke(): LoanListAdapter {
    // Scope-aware owners resolve from their own scope; any other KoinComponent falls back to its
    // Koin root scope.
    val scope = if (owner is KoinScopeComponent) owner.scope else owner.getKoin().scopeRegistry.rootScope
    return scope.get(LoanListAdapter::class, qualifier, parameters)
  }
}
