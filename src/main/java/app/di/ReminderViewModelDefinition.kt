package app.di

import velvitro.reader_kotlin.ui.reminder.viewmodels.ReminderViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Each argument is resolved by the type its constructor parameter declares.
 */
internal object ReminderViewModelDefinition : Function2<Scope, ParametersHolder, ReminderViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = ReminderViewModel(
        scope.get(),
        scope.get()
    )
}
