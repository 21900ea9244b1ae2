/*
 * Constructs SearchWordViewModel from one scope-resolved dependency plus the application's base
 * context; androidApplication() throws if Koin was started without an Android context.
 */
package app.di

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import velvitro.reader_kotlin.ui.reader.search.viewsmodels.SearchWordViewModel

internal object SearchWordViewModelDefinition : Function2<Scope, ParametersHolder, SearchWordViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = SearchWordViewModel(
        scope.get(),
        scope.androidApplication().baseContext
    )
}
