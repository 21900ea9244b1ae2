package app.catalog

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import es.velvitro.digitalbaseltd.R
import velvitro.reader.base.view.StartDriver
import velvitro.reader.logIn.view.LoginActivity
import velvitro.reader.main.view.MainActivity
import velvitro.reader_kotlin.ui.splash.views.SplashActivity

/** Starts the app from its launcher and logs the seeded reader in (patron 1001), as the catalog jobs' tests need. */
fun StartDriver.loggedIn(): StartDriver = apply { toMainScreen() }

/** The intent the login of [user] (the seeded reader unless named) opens the main screen with. */
fun StartDriver.toMainScreen(user: String = "reader", password: String = "reader123"): Intent {
    start(SplashActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
    logIn(start(LoginActivity::class.java, nextStartedActivity()!!), user, password)
    return nextStartedActivity()!!
}

/** Taps the title at [position] of the catalog's collection [row] (the catalog section on screen), as a user opens it. */
fun MainActivity.tapCatalogRecord(row: Int, position: Int) {
    val rows = sectionOnScreen().requireView().findViewById<RecyclerView>(R.id.recyclerView)
    rows.measure(0, 0); rows.layout(0, 0, 1000, 3000)
    val records = rows.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<RecyclerView>(R.id.recordList)
    records.measure(0, 0); records.layout(0, 0, 1000, 500)
    records.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
}
