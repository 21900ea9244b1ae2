package core.app.startup

import android.app.Application
import app.di.appModules
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

/**
 * Starts the app's libraries once the Application exists: Koin with the app's modules (app.di).
 */
object AppStartup {

    @JvmStatic
    fun init(app: Application) {
        // A process starts one Application, but Robolectric makes a new one per test in the same JVM:
        // the Koin of the previous Application goes first.
        stopKoin()
        startKoin {
            androidContext(app)
            modules(appModules)
        }
    }
}
