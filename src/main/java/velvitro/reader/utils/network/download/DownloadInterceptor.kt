/*
 * Sets the app's User-Agent on each request and wraps each response body in ProgressResponseBody
 * for the progress listener. A successful response whose content type is non-empty and not audio,
 * video, EPUB, octet-stream or PDF gets a further check: HTML is fetched again after a pause while
 * the retryDownload resource flag is true, and anything else is returned as is after a console
 * message.
 */
package velvitro.reader.utils.network.download

import android.content.Context
import es.velvitro.digitalbaseltd.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import velvitro.reader.utils.AppUtils
import okhttp3.Interceptor
import okhttp3.Response

class DownloadInterceptor(private val context: Context) : Interceptor {
    private var progressListener : ProgressListener? = null

    override fun intercept(chain: Interceptor.Chain): Response = intercept(chain, 0)

    private fun intercept(chain: Interceptor.Chain, retries: Int): Response {
        val request = chain.request().newBuilder()
        request.header("User-Agent", AppUtils.userAgent())
        var originalResponse = chain.proceed(request.build())

        if (originalResponse.isSuccessful) {
            val contentType = originalResponse.headers.get("Content-type") ?: ""
            if (contentType.isNotEmpty() && !contentType.contains("audio/") && !contentType.contains("video/")
                && !contentType.contains("epub+zip") && !contentType.contains("octet-stream") && !contentType.contains("pdf")) {
                // An HTML page instead of the file: wait and try again, at most 5 times
                if (contentType.contains("text/html") && retries < 5 && context.resources.getBoolean(R.bool.retryDownload)) {
                    // runBlocking stalls the OkHttp calling thread for the three seconds.
                    runBlocking {
                        delay(3000L)
                    }
                    // Each request counts its own retries.
                    originalResponse.close()
                    // Only calls with retries 0 to 4 can recurse, so at most five retries run and
                    // the last response is returned whatever its type.
                    originalResponse = intercept(chain, retries + 1)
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
