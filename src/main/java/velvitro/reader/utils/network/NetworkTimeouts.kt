package velvitro.reader.utils.network

/**
 * Timeouts in milliseconds shared by every client RetrofitServiceFactory builds. AuthInterceptor
 * overrides them from the CONNECT_TIMEOUT, READ_TIMEOUT and WRITE_TIMEOUT request headers.
 */
object NetworkTimeouts {
    var connectTimeout = 30_000
    var readTimeout = 30_000
    var writeTimeout = 30_000
}
