package velvitro.reader_kotlin.ui.lists.viewmodels

import androidx.lifecycle.ViewModel

/**
 * The lists screen's view model (layout fragment_user_lists): its tabs, the own and the followed lists, have
 * view models of their own, so it holds nothing yet.
 */
class UserListsViewModel : ViewModel()
