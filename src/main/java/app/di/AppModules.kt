package app.di

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * What the app injects: the dispatcher ViewModels start their work on, then the data layer, use cases, queries,
 * ViewModels and adapters (the definitions of this package where one exists).
 */
private val coreModule = module {
    single<CoroutineDispatcher> { Dispatchers.Main }
}

val appModules: List<Module> = listOf(coreModule)
