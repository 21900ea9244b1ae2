package velvitro.reader_kotlin.ui.commons.viewmodel

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

/**
 * ViewModel whose coroutines run on [uiDispatcher] under a job made by [initScope] and cancelled by
 * [destroyScope].
 */
abstract class ScopedViewModel(protected val uiDispatcher: CoroutineDispatcher) : BaseViewModel(), CoroutineScope {

    private lateinit var job: Job

    override val coroutineContext: CoroutineContext
        get() = uiDispatcher + job

    protected fun initScope() {
        job = Job()
    }

    protected fun destroyScope() {
        job.cancel()
    }

    private fun connectivity(): ConnectivityManager =
        getKoin().get<Context>().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /** A network is up and connected. */
    protected fun isConnectionAvailable(): Boolean {
        val info = connectivity().activeNetworkInfo
        return info != null && info.isConnected
    }

    /** The active network is the mobile one (data may cost). */
    protected fun isMobileConnection(): Boolean {
        val cm = connectivity()
        val capabilities = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
    }
}
