package velvitro.reader_kotlin.ui.settings.viewmodels

import androidx.lifecycle.ViewModel

/**
 * The model of the settings-language screen (ActivitySettingsLanguageBinding); the list itself is
 * LanguageAdapter's.
 */
class LanguageViewModel : ViewModel()
