package app.di

import kotlin.jvm.internal.Lambda

import velvitro.reader_kotlin.ui.catalog.viewmodels.CatalogBannerItemViewModel
import org.koin.core.scope.Scope

internal class CatalogBannerItemViewModelDefinition : Lambda<CatalogBannerItemViewModel>(2), (Scope, m.c.c.i.a) -> CatalogBannerItemViewModel {
    /**
     * Makes no scope lookups at all. CatalogBannerItemViewModel takes no arguments, so neither
     * scope nor parameters is used.
     */
    override fun invoke(scope: Scope, parameters: m.c.c.i.a): CatalogBannerItemViewModel =
        CatalogBannerItemViewModel()
    companion object { val instance = CatalogBannerItemViewModelDefinition() }
}
