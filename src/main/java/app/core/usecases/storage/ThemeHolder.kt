package app.core.usecases.storage

import velvitro.reader.usecases.ReadBooleanPrefUseCase

/**
 * Tells the screens whether the dark theme the user chose in the settings is on.
 */
class ThemeHolder(private val readBooleanPref: ReadBooleanPrefUseCase) {

    fun isDarkMode(): Boolean = readBooleanPref.readBoolean("settings_mode", false)
}
