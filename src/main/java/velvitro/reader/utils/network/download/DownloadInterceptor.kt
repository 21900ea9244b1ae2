package velvitro.reader.utils.network.download

import android.content.Context
import es.velvitro.digitalbaseltd.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import velvitro.reader.utils.AppUtils
import okhttp3.Interceptor
import okhttp3.Response

class DownloadInterceptor(private val context: Context) : Interceptor {
    private var chain: Interceptor.Chain? = null
    private var progressListener : ProgressListener? = null
    private var retryCount : Int = 0

    override fun intercept(chain: Interceptor.Chain): Response {

        if (context.resources.getBoolean(R.bool.retryDownload)) {
            // Stored only when retrying is enabled, because the retry below needs it.
            this.chain = chain
        }

        val request = chain.request().newBuilder()
        request.header("User-Agent", AppUtils.userAgent())
        var originalResponse = chain.proceed(request.build())

        if (originalResponse.isSuccessful) {
            val contentType = originalResponse.headers.get("Content-type") ?: ""
            // A missing or empty Content-type is accepted; any other type outside this list counts
            // as the wrong format.
            if (contentType.isNotEmpty() && !contentType.contains("audio/") && !contentType.contains("video/")
                && !contentType.contains("epub+zip") && !contentType.contains("octet-stream") && !contentType.contains("pdf")) {
                // An HTML page instead of the file: wait and try again, at most 5 times
                if (contentType.contains("text/html") && retryCount < 5 && context.resources.getBoolean(R.bool.retryDownload)) {
                    // Blocks the calling thread for three seconds before each retry.
                    runBlocking {
                        delay(3000L)
                    }
                    // The count is never reset, so the five retries are shared by every request
                    // through this instance.
                    retryCount ++
                    if (this.chain != null) {
                        originalResponse = intercept(this.chain!!)
                    }
                } else {
                    System.out.print("Error format")
                }
            }
        }

        return originalResponse.newBuilder()
            .body(ProgressResponseBody(originalResponse.body, progressListener))
            .build()
    }
}
