/*
 * Declares the app's Koin graph in five modules, gathered into appModules for the app's Koin
 * setup. Stores, server clients and repositories are singles, created on first request and then
 * shared. Use cases, queries and adapters are factories, built anew for every injection, and view
 * models are created per ViewModelStoreOwner. Each get() is resolved by type across all loaded
 * modules, not just its own, and only when the definition is first needed. A missing binding
 * therefore fails at that point, not at startup. Definitions that call androidContext() need Koin
 * to have been started with an Android context.
 */
package app.di

import velvitro.reader_kotlin.data.server.datasource.RetrofitDataSource
import app.data.source.BookshelfDataSource
import app.data.source.LibraryApi
import app.data.source.LocalFileDataSource
import velvitro.reader_kotlin.data.local.SessionPreferences
import velvitro.reader_kotlin.ui.user.viewmodels.UserAccountViewModel
import android.app.AlarmManager
import app.bookshelf.adapter.LoanListAdapter
import j.b.c.t.a.search.adapter.SearchWordAdapter
import app.bookshelf.items.BookshelfItemsByUserQuery
import app.bookshelf.items.UserBookshelfQuery
import app.data.source.DownloadManager
import app.domain.usecases.record.GetRecordById
import app.storage.OfflineContentManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import velvitro.reader.usecases.GetClientLibraryUseCase
import velvitro.reader_kotlin.service.DownloadRecordService
import velvitro.reader_kotlin.service.DownloadService
import velvitro.reader_kotlin.ui.bookshelf.viewmodels.BookshelfViewModel
import app.data.repository.NotificationsRepository
import app.data.repository.PatronRepository
import app.data.repository.ReminderRepository
import app.data.repository.SettingsRepository
import app.device.registry.DeviceRegisterCommand
import app.device.registry.UserDevicesQuery
import velvitro.reader.usecases.GetCountUseCase
import velvitro.reader.usecases.IsUserBlockedUseCase
import velvitro.reader.usecases.ObserveFlagUseCase
import velvitro.reader.usecases.ObserveUserFlagUseCase
import velvitro.reader.usecases.promocode.ValidateCodeUseCase
import velvitro.reader_kotlin.ui.reminder.viewmodels.SettingsAddReminderViewModel
import velvitro.reader_kotlin.ui.settings.viewmodels.SettingsRecommendationsViewModel
import velvitro.reader_kotlin.ui.singup.viewmodels.ValidateCodeViewModel
import velvitro.reader_kotlin.ui.singup.viewmodels.SignUpViewModel
import velvitro.reader_kotlin.ui.changePass.viewmodels.ChangePassViewModel
import velvitro.reader.usecases.IsUserFollowedUseCase
import velvitro.reader.usecases.ToggleFlagUseCase
import velvitro.reader.usecases.SetAutoLoginUseCase
import velvitro.reader.usecases.ObserveEnabledUseCase
import app.session.current.CurrentSessionQuery
import velvitro.reader_kotlin.ui.settings.viewmodels.SettingsScreenViewModel
import velvitro.reader_kotlin.ui.bookclub.viewmodels.BookClubViewModel
import android.content.Context
import app.client.info.ClientRegisteredQuery
import catalog.ui.CatalogAdapter
import app.ui.common.lists.adapter.UserListsAdapter
import app.core.usecases.search.GetEmptySearchUseCase
import velvitro.reader_kotlin.ui.lists.viewmodels.OwnUserListsViewModel
import velvitro.reader_kotlin.ui.catalog.viewmodels.CatalogViewModel
import velvitro.reader_kotlin.ui.records.viewModel.RecordBelbeVanViewModel
import app.data.repository.CatalogRepository
import app.data.repository.ChallengesRepository
import app.data.repository.ConfigClientRepository
import app.data.repository.FollowRepository
import app.data.repository.GamificationRepository
import app.data.repository.HoldRepository
import app.core.usecases.PostCheckoutLoanUseCase
import app.data.repository.ReaderRepository
import app.data.repository.UserAccountRepository
import app.data.repository.UserListRepository
import app.data.source.AvailabilityCheck
import app.library.sync.LibrarySyncItemsQuery
import app.library.sync.LibrarySyncLatestQuery
import app.library.sync.LibrarySyncedQuery
import app.user.records.RecordsByIdsQuery
import app.user.records.UserLoansQuery
import app.user.records.UserRecordsQuery
import velvitro.reader.usecases.GetPagedRecordsUseCase
import velvitro.reader.usecases.GetRecordFromSourceUseCase
import velvitro.reader.usecases.GetRecordUseCase
import velvitro.reader.usecases.GetPagedCheckoutsUseCase
import velvitro.reader.usecases.GetCheckoutUseCase
import velvitro.reader.usecases.GetRecordIssueUseCase
import app.data.repository.HistoryRepository
import app.ui.features.history.adapter.HistoryAdapter
import velvitro.reader.usecases.rss.GetRssItems
import app.records.pages.AdminRecordsPageQuery
import app.records.pages.AnonymousRecordsPageQuery
import app.records.pages.OwnRecordsPageQuery
import app.records.pages.RecordPageCommand
import app.storage.HiddenHoldsSettings
import challenges.ui.adapter.ActiveChallengesAdapter
import es.velvitro.digitalbaseltd.R
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import app.core.usecases.favorites.GetFavoritesUseCase
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module
import shared.data.local.network.CookieStore
import velvitro.reader.base.view.AppDatabase
import velvitro.reader_kotlin.data.database.RoomDataSource
import velvitro.reader.utils.network.download.DownloadInterceptor
import velvitro.reader.usecases.ClearCacheUseCase
import velvitro.reader.usecases.GetRecordSummaryUseCase
import velvitro.reader.usecases.auth.HasRefreshToken
import velvitro.reader.usecases.auth.IsPossibleAutoLogin
import velvitro.reader.usecases.deeplink.PendingDeeplinking
import velvitro.reader.usecases.login.UpdateLoginOTK
import velvitro.reader.utils.AppPreferences
import velvitro.reader_kotlin.data.server.AuthInterceptor
import velvitro.reader_kotlin.data.server.RetrofitServiceFactory
import velvitro.reader_kotlin.ui.challenges.viewmodels.ActiveChallengesViewModel
import velvitro.reader_kotlin.ui.challenges.viewmodels.AddChallengeViewModel
import velvitro.reader_kotlin.ui.challenges.viewmodels.ChallengesMainViewModel
import velvitro.reader_kotlin.ui.challenges.viewmodels.HistoryChallengesViewModel
import velvitro.reader_kotlin.ui.holds.viewmodels.HoldsViewModel

/**
 * The dispatcher ViewModels start their work on, the stores and the server clients.
 */
private val dataModule = module {
    // Bound as the interface type, so any consumer asking for a CoroutineDispatcher gets Main;
    // coroutines launched on it run on the main thread.
    single<CoroutineDispatcher> { Dispatchers.Main }
    // Koin calls getInstance once, on first request, and keeps what it returns.
    single { AppPreferences.getInstance() }
    single { AppDatabase.getInstance(androidContext()) }
    single { CookieStore(androidContext()) }
    single { AuthInterceptor(androidContext()) }
    single {
        val context: Context = androidContext()
        // The four URL string resources are read once, when the factory is first requested, and
        // stay fixed while Koin runs.
        RetrofitServiceFactory(
            context.getString(R.string.BASE_URL),
            context.getString(R.string.PARTNER_LIBRARY_URL),
            context.getString(R.string.QUANEREL_URL),
            context.getString(R.string.NUBEPLAYER_URL)
        )
    }
    // Callers asking for LibraryApi get RetrofitDataSource. Both of its arguments are resolved by
    // their parameter types, so each type needs a definition in a loaded module.
    single<LibraryApi> { RetrofitDataSource(get(), get()) }
    // Callers ask for the interface and all receive the one SessionPreferences instance.
    single<LocalFileDataSource> { SessionPreferences(get()) }
    // Its context comes straight from androidContext() rather than through get().
    single<AvailabilityCheck> { HiddenHoldsSettings(androidContext()) }
    single<BookshelfDataSource> { RoomDataSource(get()) }
    // The loans' files: the transfers (absolute URLs, the session cookie sent by hand) and the offline-content
    // manager the loan repository keeps them with
    single {
        // The downloads get their own OkHttpClient with DownloadInterceptor as its only
        // interceptor. The base URL is set because Retrofit's build() throws without one.
        Retrofit.Builder().baseUrl(androidContext().getString(R.string.BASE_URL))
            .client(OkHttpClient.Builder().addInterceptor(DownloadInterceptor(androidContext())).build()).build()
            .create(DownloadService::class.java)
    }
    single { DownloadRecordService(get(), get()) }
    single<DownloadManager> {
        // The AlarmManager is fetched from the system services and cast once, at creation; the two
        // other arguments come from get().
        OfflineContentManager(androidContext(), androidContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager, get(), get())
    }
}

/**
 * Repositories: one of each, shared.
 */
private val repositoryModule = module {
    // singleOf fills each constructor parameter with get(). A parameter added to a repository
    // therefore needs a matching definition somewhere in appModules, but no change here.
    singleOf(::ConfigClientRepository)
    singleOf(::SettingsRepository)
    singleOf(::UserAccountRepository)
    singleOf(::ReaderRepository)
    singleOf(::ChallengesRepository)
    singleOf(::GamificationRepository)
    singleOf(::CatalogRepository)
    singleOf(::UserListRepository)
    singleOf(::FollowRepository)
    singleOf(::HoldRepository)
    singleOf(::HistoryRepository)
}

/**
 * Use cases and queries: a new one for each user.
 */
private val useCaseModule = module {
    // factoryOf builds a fresh instance at every injection, so no two injections share an
    // instance.
    factoryOf(::ClientRegisteredQuery)
    factoryOf(::IsPossibleAutoLogin)
    factoryOf(::HasRefreshToken)
    factoryOf(::PendingDeeplinking)
    factoryOf(::UpdateLoginOTK)
    // Six definitions build GetUserTokenUseCase the same way; one is registered.
    factory(definition = GetUserTokenUseCaseDefinition.instance)
    // The definition objects passed here are lambdas from this package; Koin registers whatever
    // type each one returns.
    factory(definition = ExternalLinkServiceFactory)
    factoryOf(::ClearCacheUseCase)
    factoryOf(::GetRecordSummaryUseCase)
    factory(definition = AllRecordsQueryDefinition.instance)
    factory(definition = RecordExistsQueryDefinition.instance)
    factoryOf(::RecordPageCommand)
    factoryOf(::AnonymousRecordsPageQuery)
    factoryOf(::OwnRecordsPageQuery)
    factoryOf(::AdminRecordsPageQuery)
    factory(definition = GetGamificationUseCaseDefinition.instance)
    factoryOf(::LibrarySyncItemsQuery)
    factoryOf(::LibrarySyncedQuery)
    factoryOf(::LibrarySyncLatestQuery)
    factoryOf(::GetPagedRecordsUseCase)
    factoryOf(::GetRecordUseCase)
    factoryOf(::GetRecordFromSourceUseCase)
    factoryOf(::PostCheckoutLoanUseCase)
    factoryOf(::GetPagedCheckoutsUseCase)
    factoryOf(::GetCheckoutUseCase)
    factoryOf(::GetRecordIssueUseCase)
    factoryOf(::UserRecordsQuery)
    factoryOf(::RecordsByIdsQuery)
    factoryOf(::UserLoansQuery)
    factoryOf(::GetRssItems)
    // Card or normal rows, as the list asks
    factory { params -> ActiveChallengesAdapter(params.get()) }
    factory(definition = GetIntPrefUseCaseFactory)
    factory(definition = ReadBooleanPrefUseCaseFactory)
    factory(definition = GetSettingsUseCaseDefinition.instance)
    factory(definition = SetEnabledUseCaseDefinition.instance)
    factory(definition = SetIntPrefUseCaseDefinition.instance)
    factory(definition = SetPageSizeUseCaseDefinition.instance)
    // The bookshelf's queries and commands (their names don't say what they do: BookshelfViewModel's parameters do)
    factoryOf(::UserBookshelfQuery)
    factoryOf(::BookshelfItemsByUserQuery)
    factory(definition = DownloadStoreDefinition)
    factory(definition = ReadingStatusUseCaseFactory)
    factory(definition = DownloadUseCaseFactory)
    factory(definition = DownloadStateUseCaseFactory)
    factory(definition = DeleteItemCommandDefinition.instance)
    factory(definition = UpdateItemCommandDefinition.instance)
    factory(definition = BookshelfCountQueryDefinition.instance)
    factory(definition = PendingCountQueryFactory)
    factory(definition = BookshelfItemQueryFactory)
    factory(definition = ShelfServiceDefinition)
    factory(definition = IsKBFactory)
    factoryOf(::GetRecordById)
    factoryOf(::GetClientLibraryUseCase)
    // A new adapter for each injection, so two holders never share one adapter.
    factory { LoanListAdapter() }
    factoryOf(::GetFavoritesUseCase)
    factory(definition = ManageFavoritesUseCaseDefinition.instance)
    factory(definition = ItemsUseCaseDefinition.instance)
}

/**
 * ViewModels, from this package's definitions.
 */
private val viewModelModule = module {
    // viewModel definitions give one instance per ViewModelStoreOwner, kept across configuration
    // changes, unlike the factories in this module.
    viewModel(definition = SplashViewModelFactory)
    viewModel(definition = CatalogBannerItemViewModelDefinition.instance)
    viewModelOf(::CatalogViewModel)
    // Each catalog view model binds its own rows
    factory { CatalogAdapter() }
    // The own-lists screen's rows, and the use case of its lists
    factory { UserListsAdapter() }
    factory(definition = UserListUseCaseDefinition.instance)
    // The followed lists (listed, followed and unfollowed) and the own lists' changes
    factory(definition = GetListsUseCaseDefinition.instance)
    factory(definition = FollowedListsUseCaseFactory)
    factory(definition = ManageListsUseCaseDefinition.instance)
    viewModel(definition = FollowedUserListsViewModelFactory)
    // The own lists' screen (its search row is off, but the view model takes the search)
    factoryOf(::GetEmptySearchUseCase)
    viewModelOf(::OwnUserListsViewModel)
    viewModelOf(::RecordBelbeVanViewModel)
    // The bottom lists sheet takes it from its own scope, which falls back to this one
    factory(definition = CustomBottomListsDialogViewModelDefinition.instance)
    viewModel(definition = NubePlayerViewModelFactory)
    viewModel(definition = ExternalLinkViewModelDefinition.instance)
    // Card rows unless the screen asks for normal ones
    viewModel { params -> ActiveChallengesViewModel(get(), get(), get(), params.getOrNull() ?: ActiveChallengesAdapter.ItemMode.ITEM_MODE_CARD_VIEW) }
    viewModelOf(::AddChallengeViewModel)
    viewModel(definition = BannerChallengeActiveViewModelFactory)
    viewModelOf(::ChallengesMainViewModel)
    viewModelOf(::HistoryChallengesViewModel)
    // The loan history and its rows
    viewModel(definition = HistoryViewModelFactory)
    // A fresh HistoryAdapter on every request. The history screen's binding takes its adapter from
    // the view model, so the list and the hide-all button act on whichever adapter that model
    // holds.
    factory { HistoryAdapter() }
    viewModel(definition = BadgesViewModelFactory)
    viewModel(definition = ScoreDetailsViewModelDefinition.instance)
    viewModel(definition = SearchWordViewModelDefinition)
    factory { SearchWordAdapter() }
    viewModel(definition = ReportIssueViewModelFactory)
    // Nineteen get() calls, one per constructor parameter in order, each resolved by that
    // parameter's type. A parameter added to BookshelfViewModel needs one more get() here, and a
    // wrong count fails at compile time.
    viewModel {
        BookshelfViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
            get(), get(), get(), get(), get())
    }
    viewModel(definition = FavoritesViewModelDefinition.instance)
}

/**
 * Account, settings, reminders, devices and notifications.
 */
private val accountModule = module {
    factory(definition = ReminderStoreDefinition)
    factory(definition = RecoverPassServiceDefinition)
    viewModel(definition = RecoverPassViewModelDefinition)
    // Singles, although they sit among the account factories: one shared instance of each
    // repository.
    singleOf(::PatronRepository)
    singleOf(::NotificationsRepository)
    singleOf(::ReminderRepository)
    factory(definition = GetNotificationsUseCaseDefinition.instance)
    factory(definition = GetPagedItemsUseCaseDefinition.instance)
    factory(definition = GetUnreadNotificationsUseCaseDefinition.instance)
    factoryOf(::GetCountUseCase)
    factoryOf(::IsUserBlockedUseCase)
    factoryOf(::ObserveFlagUseCase)
    factoryOf(::ObserveUserFlagUseCase)
    factoryOf(::ValidateCodeUseCase)
    factoryOf(::UserDevicesQuery)
    factoryOf(::DeviceRegisterCommand)
    // viewModelOf, like singleOf, fills every constructor parameter with get().
    viewModelOf(::SettingsAddReminderViewModel)
    viewModelOf(::SettingsRecommendationsViewModel)
    viewModelOf(::ValidateCodeViewModel)
    viewModelOf(::SignUpViewModel)
    viewModel(definition = NotificationInfoViewModelDefinition.instance)
    factory(definition = SyncManagerDefinition)
    viewModelOf(::ChangePassViewModel)
    viewModelOf(::UserAccountViewModel)
    factoryOf(::IsUserFollowedUseCase)
    factoryOf(::ToggleFlagUseCase)
    factoryOf(::SetAutoLoginUseCase)
    factoryOf(::ObserveEnabledUseCase)
    factoryOf(::CurrentSessionQuery)
    factory(definition = ThemeHolderDefinition)
    viewModel(definition = SettingsHoldsViewModelDefinition)
    viewModel(definition = SettingsBookshelvesViewModelDefinition.instance)
    viewModelOf(::SettingsScreenViewModel)
    viewModelOf(::BookClubViewModel)
    viewModel(definition = ReminderViewModelDefinition)
    viewModel(definition = PurchaseSuggestionsViewModelFactory)
    viewModelOf(::HoldsViewModel)
}

/**
 * A definition is reachable only if its module is in this list and the list is loaded. The order
 * does not limit lookups, since get() searches all loaded modules.
 */
val appModules: List<Module> = listOf(dataModule, repositoryModule, useCaseModule, viewModelModule, accountModule)
