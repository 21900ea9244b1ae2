/*
 * Gives Koin a CatalogBannerItemViewModel that needs nothing from the scope, so each call returns
 * a new view model without any lookups.
 */
package app.di

import kotlin.jvm.internal.Lambda

import velvitro.reader_kotlin.ui.catalog.viewmodels.CatalogBannerItemViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class CatalogBannerItemViewModelDefinition : Lambda<CatalogBannerItemViewModel>(2), (Scope, ParametersHolder) -> CatalogBannerItemViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CatalogBannerItemViewModel =
        CatalogBannerItemViewModel()
    /**
     * One shared instance of this function, which holds no state of its own.
     */
    companion object { val instance = CatalogBannerItemViewModelDefinition() }
}
