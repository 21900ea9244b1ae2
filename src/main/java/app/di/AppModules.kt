package app.di

import app.client.info.ClientRegisteredQuery
import app.data.repository.ConfigClientRepository
import app.data.repository.UserAccountRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module
import velvitro.reader.base.view.AppDatabase
import velvitro.reader.usecases.auth.HasRefreshToken
import velvitro.reader.usecases.auth.IsPossibleAutoLogin
import velvitro.reader.usecases.deeplink.PendingDeeplinking
import velvitro.reader.usecases.login.UpdateLoginOTK
import velvitro.reader.utils.AppPreferences
import velvitro.reader_kotlin.data.server.AuthInterceptor

/**
 * The dispatcher ViewModels start their work on, the stores and the server clients.
 */
private val dataModule = module {
    single<CoroutineDispatcher> { Dispatchers.Main }
    single { AppPreferences.getInstance() }
    single { AppDatabase.getInstance(androidContext()) }
    single { AuthInterceptor(androidContext()) }
}

/**
 * Repositories: one of each, shared.
 */
private val repositoryModule = module {
    singleOf(::ConfigClientRepository)
    singleOf(::UserAccountRepository)
}

/**
 * Use cases and queries: a new one for each user.
 */
private val useCaseModule = module {
    factoryOf(::ClientRegisteredQuery)
    factoryOf(::IsPossibleAutoLogin)
    factoryOf(::HasRefreshToken)
    factoryOf(::PendingDeeplinking)
    factoryOf(::UpdateLoginOTK)
}

/**
 * ViewModels, from this package's definitions.
 */
private val viewModelModule = module {
    viewModel(definition = SplashViewModelFactory)
    viewModel(definition = CatalogBannerItemViewModelDefinition.instance)
    viewModel(definition = NubePlayerViewModelFactory)
}

val appModules: List<Module> = listOf(dataModule, repositoryModule, useCaseModule, viewModelModule)
