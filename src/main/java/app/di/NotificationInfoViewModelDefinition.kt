/*
 * Builds a NotificationInfoViewModel for Koin from the unqualified CoroutineDispatcher and the
 * GetNotificationsUseCase found in the given scope, in that constructor order.
 */
package app.di

import kotlinx.coroutines.CoroutineDispatcher
import velvitro.reader.usecases.GetNotificationsUseCase
import velvitro.reader_kotlin.ui.notification.viewmodels.NotificationInfoViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import kotlin.jvm.internal.Lambda

internal class NotificationInfoViewModelDefinition : Lambda<NotificationInfoViewModel>(2), (Scope, ParametersHolder) -> NotificationInfoViewModel {
    /**
     * Arguments are evaluated left to right, so a missing dispatcher binding throws before the use
     * case is looked up, and each call yields a new view model.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): NotificationInfoViewModel =
        NotificationInfoViewModel(scope.get(CoroutineDispatcher::class, null, null), scope.get(
            GetNotificationsUseCase::class, null, null))
    companion object { val instance = NotificationInfoViewModelDefinition() }
}
