/*
 * Launches the app from its launcher intent and follows the splash screen to whichever activity it
 * opens next. It logs in when a user is given, then prints the visible texts of the screen reached
 * and writes a PNG of it. StartDriver owns the server and the main looper, and the finally block
 * always stops it and Koin, so a failing step still frees them.
 */
package velvitro.reader.base.view

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import velvitro.reader.logIn.view.LoginActivity
import velvitro.reader.main.view.MainActivity
import velvitro.reader_kotlin.ui.splash.views.SplashActivity
import java.io.File

/**
 * The start command (start.sh): the real App and its launcher activity under Robolectric against the stand-in
 * server. With -Dstart.user and -Dstart.password the login screen is filled in. The screen reached is printed and
 * saved as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test fun start() {
        val driver = StartDriver()
        try {
            var screen: Activity = driver.start(SplashActivity::class.java,
                Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
            var next = driver.nextStartedActivity()
            // The login screen becomes the screen shown, and a login is tried only when start.user
            // is non-empty. If that login opens no activity within the driver's time out, the
            // login screen itself is shown.
            if (next != null && next.component?.className == LoginActivity::class.java.name) {
                screen = driver.start(LoginActivity::class.java, next)
                val user = System.getProperty("start.user").orEmpty()
                if (user.isNotEmpty()) {
                    driver.logIn(screen, user, System.getProperty("start.password").orEmpty())
                    next = driver.nextStartedActivity()
                    if (next != null) screen = driver.start(MainActivity::class.java, next)
                }
            } else if (next != null) {
                screen = driver.start(MainActivity::class.java, next)
            }
            driver.settle()
            show(screen)
        } finally {
            driver.stop()
            stopKoin()
        }
    }

    private fun show(activity: Activity) {
        val root = activity.window.decorView
        println("Screen reached: ${activity.javaClass.simpleName}")
        texts(root).forEach { println("  $it") }
        // A decor view that was never laid out reports 0, and createBitmap rejects a zero size, so
        // 1080 by 1920 is used instead.
        val width = root.width.takeIf { it > 0 } ?: 1080
        val height = root.height.takeIf { it > 0 } ?: 1920
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start-screen.png")
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }

    /**
     * Walks the tree depth first, collecting the non-blank text of each visible TextView, which
     * includes buttons and edit fields. A group that is not VISIBLE skips its whole subtree, and
     * other leaf views add nothing.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
