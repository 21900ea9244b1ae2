package core.app.startup

import android.app.Application
import app.di.appModules
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/**
 * Starts the app's libraries once the Application exists: Koin with the app's modules (app.di).
 */
object AppStartup {

    @JvmStatic
    fun init(app: Application) {
        startKoin {
            androidContext(app)
            modules(appModules)
        }
    }
}
