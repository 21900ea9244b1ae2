/*
 * Koin factory that builds a FollowedUserListsViewModel from five dependencies, each resolved from
 * the scope by its constructor parameter's type; passed parameters are ignored.
 */
package app.di

import velvitro.reader_kotlin.ui.lists.viewmodels.FollowedUserListsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FollowedUserListsViewModelFactory :Function2<Scope, ParametersHolder, FollowedUserListsViewModel>{
	override fun invoke(scope : Scope, parameters :ParametersHolder):FollowedUserListsViewModel =
		FollowedUserListsViewModel(scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
}
