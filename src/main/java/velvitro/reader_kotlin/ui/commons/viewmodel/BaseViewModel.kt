package velvitro.reader_kotlin.ui.commons.viewmodel

import androidx.lifecycle.ViewModel
import org.koin.core.component.KoinComponent

/**
 * ViewModel that can take what it needs from Koin (`inject()` / `get()`).
 */
abstract class BaseViewModel : ViewModel(), KoinComponent
