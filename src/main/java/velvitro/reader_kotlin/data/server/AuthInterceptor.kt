/*
 * An OkHttp interceptor that adds credentials to outgoing requests and reacts to the replies.
 * addAuthHeaders sets the bearer client token, cookies, the library Api-Token, an OAuth-Token and
 * an Api-Key, fetching missing or expired tokens inline before it reads them. After the call,
 * intercept follows 301/307 itself. On a 401 for an API call it gets a new client-credentials
 * token through fetchClientToken, which may replay a saved login or redo an external OAuth login
 * and then run intercept again. handleResponse records cookies and the server date. State shared
 * across calls lives in savedRequest, canRetryLogin and the injected session and cookie store.
 */
package velvitro.reader_kotlin.data.server

import android.content.Context
import android.net.Uri

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.Gson

import es.velvitro.digitalbaseltd.R

import java.io.IOException
import java.net.URLDecoder
import java.util.Date
import java.util.Locale

import velvitro.reader.utils.AppPreferences
import shared.data.local.network.CookieStore
import shared.data.local.network.UserAgentProvider

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import velvitro.reader.base.view.App
import velvitro.reader.logIn.model.models.OAuthToken
import velvitro.reader.logIn.model.network.response.LoginResponse
import velvitro.reader.logIn.view.LoginActivity
import velvitro.reader.main.model.network.response.TokenResponse
import velvitro.reader.main.view.dialogs.ErrorDialog
import velvitro.reader.utils.DateFormats
import velvitro.reader.utils.data.AppLogger
import velvitro.reader.utils.network.NetworkTimeouts
import velvitro.reader.utils.http.errors.ErrorMessageParser
import velvitro.reader.utils.http.errors.model.KrsErrorBody
import velvitro.reader.utils.network.exceptions.KRSResponseException
import velvitro.reader.utils.network.exceptions.ResponseException
import velvitro.reader_kotlin.ui.splash.views.SplashActivity

import org.json.JSONException
import org.json.JSONObject
import org.koin.java.KoinJavaComponent.inject

class AuthInterceptor(private val context: Context) : Interceptor {
    private val cookieStore by inject<CookieStore>(CookieStore::class.java)
    private val session by inject<AppPreferences>(AppPreferences::class.java)

    /**
     * Gates the 401 retry in intercept. handleLoginFailure sets it to false, and handleResponse
     * sets it back to true, so after a failed login only the next handled response re-enables
     * token refetching.
     */
    private var canRetryLogin = true

    /**
     * Holds the last login request that passed through addAuthHeaders. fetchClientToken replays it
     * with a fresh token. It is cleared on login failure, on logout and on a DELETE to
     * /registrations.
     */
    private var savedRequest: Request? = null
    private val JSON = "application/json; charset=utf-8".toMediaTypeOrNull()
    private val apiVersion = "4"
    private val appBuild = "4.7.2(4720)"

    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        // These optional per-request headers overwrite the global NetworkTimeouts values. An
        // absent or empty header keeps the previous value. toInt runs outside the try below, so a
        // non-numeric value throws NumberFormatException unwrapped.
        val connectTimeout = request.header("CONNECT_TIMEOUT")
        val readTimeout = request.header("READ_TIMEOUT")
        val writeTimeout = request.header("WRITE_TIMEOUT")

        NetworkTimeouts.connectTimeout =
            if (connectTimeout != null && connectTimeout.isNotEmpty()) connectTimeout.toInt() else NetworkTimeouts.connectTimeout
        NetworkTimeouts.readTimeout =
            if (readTimeout != null && readTimeout.isNotEmpty()) readTimeout.toInt() else NetworkTimeouts.readTimeout
        NetworkTimeouts.writeTimeout =
            if (writeTimeout != null && writeTimeout.isNotEmpty()) writeTimeout.toInt() else NetworkTimeouts.writeTimeout
        AppLogger.logRequest(request)

        val requestBuilder = request.newBuilder()

        return try {
            // Any URL containing "/token" is sent without the added headers; every other request
            // is decorated first.
            if (!chain.request().url.toString().contains("/token")) {
                addAuthHeaders(chain, requestBuilder, null)
            }
            val builtRequest = requestBuilder.build()
            var response = chain.proceed(builtRequest)
            AppLogger.logResponse(response)

            // The Location header is resolved against the original URL, so a relative value like
            // "../next" is accepted. A missing header fails the !! and is wrapped by the catch
            // below. The redirect runs on a new default OkHttpClient and its reply is returned
            // without status checks or handleResponse.
            if (response.code == 307 || response.code == 301) {
                // Forward redirects to missing endpoint (307: Temporary redirect & 301: Permanent redirect)
                val location = response.header("Location")!!
                val originalUrl = chain.request().url
                val newUrl = originalUrl.resolve(location) ?: throw IOException(location)
                val redirectBuilder = chain.request().newBuilder().url(newUrl)
                // Credentials are stripped only when the redirect leaves the original host;
                // same-host redirects keep them.
                if (newUrl.host != originalUrl.host) {
                    redirectBuilder.removeHeader("Authorization")
                    redirectBuilder.removeHeader("Cookie")
                    redirectBuilder.removeHeader("OAuth-Token")
                    redirectBuilder.removeHeader("Api-Token")
                    redirectBuilder.removeHeader("Api-Key")
                }
                val newRequest = redirectBuilder.build()
                // The first response is closed before a second call is made, because only the
                // redirected reply is returned.
                response.close()
                FirebasePerfOkHttpClient.execute(OkHttpClient().newCall(newRequest))
            } else {
                //Unauthorized access, requests for a new credential 'otk-token'
                if (response.code == 401) {
                    //Check if it's needed login
                    try {
                        // peekBody reads a copy, so the body stays readable for the caller. A body
                        // mentioning "KRS", or any 401 on the login screen, becomes an IOException
                        // carrying the body text. An IllegalStateException from peeking is ignored
                        // and the retry path continues.
                        val bodyCopy = response.peekBody(Long.MAX_VALUE).string()
                        if (bodyCopy.contains("KRS") || isLoginScreenRequest(chain)) {
                            throw IOException(bodyCopy)
                        }
                    } catch (e: IllegalStateException) {
                    }
                    // Only /opac/api/v2 URLs retry, and only while canRetryLogin holds. A 401 that
                    // is not retried falls through to handleResponse and is returned as is. With a
                    // non-null response, fetchClientToken returns a rerun of intercept or this
                    // response, or it throws.
                    if (isApiRequest(chain) && canRetryLogin) {
                        if (!isLoginScreenRequest(chain)) {
                            // Request a new otk
                            response = fetchClientToken(chain, response)!!
                        }
                    }
                } else if (!response.isSuccessful) {
                    // Login failures are returned so the caller can read the error body; any other
                    // non-2xx becomes a ResponseException.
                    if (!isLoginRequest(chain.request())) {
                        val error =
                            "${response.code} -> ${chain.request().url}"
                        throw ResponseException(response)
                    }
                }

                // Deleting a registration drops the saved login so a later 401 cannot replay it.
                if (chain.request().url.toString().contains("/registrations") &&
                    chain.request().method.contains("DELETE")
                ) {
                    savedRequest = null
                }

                AppLogger.log(
                    javaClass.name,
                    response.code.toString() + " -> " + chain.request().method + " : " + URLDecoder.decode(
                        chain.request().url.toString(), "UTF-8"
                    )
                )
                // This may still throw when the x-cache header reports an error on a 2xx.
                handleResponse(response)
                response
            }
        } catch (exc: Exception) {
            AppLogger.logError(exc)
            val error = "${request.url} -> ${exc.localizedMessage}"
            // ResponseException, KRSResponseException and any failure on the login screen
            // propagate unchanged. Every other exception is wrapped as ResponseException(url,
            // localizedMessage, message).
            if (exc is ResponseException || exc is KRSResponseException || isLoginScreenRequest(
                    chain
                )
            ) {
                throw exc
            } else {
                throw ResponseException(
                    chain.request().url.toString(),
                    exc.localizedMessage,
                    exc.message
                )
            }
        }
    }

    /**
     * These are substring checks, so the first one already matches the sso, oauth and external
     * login URLs as well.
     */
    private fun isLoginRequest(request: Request) = (request.url.toString().contains("/opac/api/v2/login")
            || request.url.toString().contains("/opac/api/v2/login/sso")
            || request.url.toString().contains("/opac/api/v2/login/oauth"))

    /**
     * True only when the URL is a login URL and LoginActivity is in front; a null chain gives
     * false.
     */
    private fun isLoginScreenRequest(chain: Interceptor.Chain?): Boolean {
        if (chain != null) {
            return chain.request().url.toString()
                .contains("/opac/api/v2/login") && App.getCurrentActivity() is LoginActivity
        }
        return false
    }

    private fun isApiRequest(chain: Interceptor.Chain) =
        chain.request().url.toString().contains("/opac/api/v2")

    /**
     * Posts grant_type=client_credentials with the stored basic auth on a new OkHttpClient. Any
     * status other than 200 ends in handleLoginFailure. The expiry is stored as now plus expiresIn
     * seconds, so expiresIn 3600 gives now + 3,600,000 ms.
     */
    private fun fetchClientToken(chain: Interceptor.Chain, response: Response?): Response? {
        val url = "${session.libraryUrl}/opac/api/v2/token"
        val mRequest: Request
        val builder: Request.Builder = Request.Builder()
        builder.url(url)
        builder.header("Authorization", session.basicAuth)
        builder.header("Content-Type", "application/x-www-form-urlencoded")
        builder.header("api-version", apiVersion)
        builder.header("app-build", appBuild)
        val formBodyBuilder = FormBody.Builder()
        formBodyBuilder.add("grant_type", "client_credentials")
        builder.post(formBodyBuilder.build())
        mRequest = builder.build()
        AppLogger.logRequest(mRequest)
        val mResponse = FirebasePerfOkHttpClient.execute(OkHttpClient().newCall(mRequest))
        AppLogger.logResponse(mResponse)
        val responseInfo = "${mResponse.code} -> GET : /opac/api/v2/token"

        if (mResponse.code != 200) {
            handleLoginFailure(mResponse, response)
        }

        // Any exception in this block, including one from a nested intercept rerun, goes to
        // handleLoginFailure. That call always throws a plain IOException.
        return try {
            val otkTokenResponse =
                Gson().fromJson(mResponse.body!!.string(), TokenResponse::class.java)
            mResponse.close()
            session.saveOtkToken(otkTokenResponse.token)
            session.saveOtkTokenExpiredDate(System.currentTimeMillis() + (otkTokenResponse.expiresIn * 1000))

            // With OAuth SSO and a stored OAuth token outside the splash screen, the external
            // login is redone, then the original request is rerun with the new credentials when it
            // had been refused (response).
            if (session.clientLibrary.sso != null && session.clientLibrary.sso!!.type.contains("OAUTH") && session.refreshToken != null && App.getCurrentActivity() !is SplashActivity) {
                // loginExternal either returns true or throws. On success the original request
                // runs again through intercept with the new tokens.
                if (loginExternal(chain, response)) {
                    if (response != null) intercept(chain) else null
                } else response
            } else {
                // The saved login request is replayed with the fresh bearer token. If it succeeds,
                // the original request is rerun from the start when it had been refused (response);
                // a token fetched before the original request is sent leaves the sending to the caller.
                savedRequest?.let {
                    // The replay rebuilds the saved login with fresh headers from addAuthHeaders
                    // and sends it on this chain.
                    val loginRequest = it.newBuilder()
                    addAuthHeaders(chain, loginRequest, response)
                    val loginResponse: Response = chain.proceed(loginRequest.build())
                    AppLogger.logResponse(loginResponse)

                    val loginResponseInfo =
                        "${loginResponse.code} -> POST :/opac/api/v2/login"
                    if (loginResponse.isSuccessful) {
                        handleResponse(loginResponse)
                        loginResponse.close()
                        // The return exits fetchClientToken from inside the let. A null response
                        // means the token was fetched before sending, so the caller sends its own
                        // request.
                        return if (response != null) intercept(chain) else null
                    } else {
                        handleLoginFailure(loginResponse, response)
                    }
                }

                // With no saved login, a refused original request is retried only on the login screen;
                // anywhere else the session counts as failed.
                if (App.getCurrentActivity() is LoginActivity) {
                    if (response != null) intercept(chain) else null
                } else {
                    handleLoginFailure(mResponse, response)
                }

            }
        } catch (e: Exception) {
            AppLogger.log("LoginError Token", e.localizedMessage)
            handleLoginFailure(mResponse, response)
        }
    }

    /**
     * Returns Nothing: every path ends in an IOException with no message. The throw inside the try
     * is caught by its own catch, which repeats the reset and closing before the final throw. Both
     * responses are closed, the saved login is dropped and retries stop until handleResponse runs
     * again.
     */
    private fun handleLoginFailure(mResponse: Response?, response: Response?): Nothing {
        try {
            val bodyResponse = mResponse?.body?.string()
            val errorMessage = ErrorMessageParser.parse(bodyResponse)
            val errorResponseInfo: String
            errorResponseInfo =
                "${mResponse?.code} - $errorMessage -> POST :/opac/api/v2/login"
            AppLogger.logError(Throwable(errorMessage))
            savedRequest = null
            canRetryLogin = false
            response?.close()
            mResponse?.close()
            //  Show error dialog only when not in login screen
            if (App.getCurrentActivity() !is LoginActivity) { ErrorDialog(errorMessage, true).show() }
            throw IOException()
        } catch (e: Exception) {
            savedRequest = null
            canRetryLogin = false

            response?.close()
            mResponse?.close()
        }
        throw IOException()
    }

    /**
     * Posts the stored refresh token and saves the OAuthToken from the LoginResponse. The URL
     * contains "/opac/api/v2/login", so handleResponse treats it as a login and stores its
     * cookies. A status other than 200 throws through handleLoginFailure; otherwise the result is
     * true.
     */
    private fun loginExternal(chain: Interceptor.Chain, response: Response?): Boolean {
        val baseUrl = "${session.libraryUrl}/opac/api/v2/login/external?type=OAUTH2&client=app"
        val builder: Request.Builder = Request.Builder()
        builder.url(baseUrl)
        builder.header("Authorization", "Bearer ${session.otkToken}")

        val jObjPost = JSONObject()
        try {
            // With org.json, putting a null value removes the key, so a missing refresh token
            // sends "{}".
            jObjPost.put("refresh", session.refreshToken?.refreshToken)
        } catch (e: JSONException) {
        }

        val body = jObjPost.toString().toRequestBody(JSON)
        builder.post(body)
        val mRequest: Request = builder.build()
        val mResponse = FirebasePerfOkHttpClient.execute(OkHttpClient().newCall(mRequest))

        if (mResponse.code != 200)
            handleLoginFailure(mResponse, response)

        val rData = mResponse.body!!.string()
        val loginResponse = Gson().fromJson(rData, LoginResponse::class.java)
        session.saveRefreshToken(loginResponse.oAuthToken)
        handleResponse(mResponse)
        mResponse.close()
        return true
    }

    /**
     * Order matters here. A login request is saved before any token fetch, and the token fetch
     * finishes before Authorization reads session.otkToken. header() replaces earlier values, so
     * Content-Type is application/json on every decorated request.
     */
    private fun addAuthHeaders(chain: Interceptor.Chain, builder: Request.Builder, response: Response?) {
        //Add required headers
        builder.header("Content-Type", "application/json")
        builder.header(
            "User-Agent", UserAgentProvider.getUserAgent(
                context
            )
        )
        builder.header("api-version", apiVersion)
        builder.header("app-build", appBuild)

        // Login and configuration requests go without stored cookies; handleResponse rebuilds the
        // store from their Set-Cookie headers.
        if (cookieStore.cookies.isNotEmpty() && !isLoginRequest(chain.request()) && !isConfigurationRequest(
                chain.request()
            )
        ) {
            builder.header("Cookie", cookieStore.cookies)
        }

        if (isQuanerelRequest(chain) && session.quanerelApiKey.isNotEmpty()) {
            builder.header("Api-Key", session.quanerelApiKey)
        }

        if (isApiRequest(chain)) {
            if (isLoginRequest(chain.request())) {
                this.savedRequest = chain.request()
            }
            // A token is fetched only for a known user whose client token is empty or past its
            // expiry. The returned response is closed because the caller sends its own request.
            if (session.userId.isNotEmpty() && (session.otkToken.isEmpty() || isSessionExpired())) {
                fetchClientToken(chain, response)?.close()
            }
            // With no token stored, the header is "Bearer " followed by an empty string.
            builder.header("Authorization", "Bearer ${session.otkToken}")
        }

        //Request a new library api token when it is missing or expired.
        if (isBaseUrlRequest(chain)) {
            if (isApiTokenExpired()) {
                fetchLibraryToken()
            }
            builder.header("Api-Token", session.apiToken)
        }

        // An incoming OAuth-Token header acts as a marker. Its value is replaced with the stored
        // access token, refreshed first when expired. With no stored token the request fails with
        // KRSResponseException code KRS-3.
        if (hasOAuthToken(chain)) {
            val token: OAuthToken? = session.refreshToken
            token?.let { previousToken ->
                if (session.refreshTokenExpiredDate < System.currentTimeMillis()) {
                    AppLogger.log("RequestRefreshToken", "Expired -> ${session.refreshTokenExpiredDate}")
                    refreshExternalToken(previousToken.refreshToken)
                }
                val oAuthToken: OAuthToken =
                    session.refreshToken!!
                builder.header("OAuth-Token", oAuthToken.accessToken)
            } ?: run {
                val errorBody = KrsErrorBody()
                errorBody.code = "KRS-3"
                throw KRSResponseException(
                    errorBody
                )
            }
        }
    }

    /**
     * Sends the refresh token in the query string with an empty JSON body that has no content
     * type. A 2xx without a refresh token, a 400 or a KRS error body clears the stored token and
     * shows a dialog before throwing. Other errors keep the stored token and throw
     * ResponseException with the body.
     */
    private fun refreshExternalToken(refreshToken: String) {
        AppLogger.log("RequestRefreshToken", "Request")
        val url =
            "${session.libraryUrl}/opac/api/v2/login/external/refresh?client=app&refresh_token=$refreshToken"
        val mRequest: Request
        val builder: Request.Builder = Request.Builder()
        builder.url(url)
        builder.header("Cookie", cookieStore.cookies)
        builder.header("Authorization", "Bearer ${session.otkToken}")
        builder.header("api-version", apiVersion)
        builder.header("app-build", appBuild)
        val body = JSONObject().toString().toRequestBody(null)
        builder.post(body)
        mRequest = builder.build()
        val mResponse = FirebasePerfOkHttpClient.execute(OkHttpClient().newCall(mRequest))
        if (mResponse.isSuccessful) {
            AppLogger.log("RequestRefreshToken", "Success")
            val oAuthToken = Gson().fromJson(mResponse.body!!.string(), OAuthToken::class.java)
            if (oAuthToken.refreshToken.isNullOrEmpty()) {
                session.saveRefreshToken(null)
                val error = context.getString(R.string.KB_LOGIN_ERROR_KRS3)
                ErrorDialog(error, false).show()
                throw ResponseException(
                    mRequest.url.toString(),
                    error,
                    ""
                )
            }
            session.saveRefreshToken(oAuthToken)
        } else {
            val body = mResponse.body!!.string()
            AppLogger.log("RequestRefreshToken", "Error -> $body")
            if (mResponse.code == 400 || body.contains("KRS")) {
                session.saveRefreshToken(null)
                if (body.contains("KRS")) {
                    // The KRS error body is parsed so the dialog and the exception carry the
                    // server's error.
                    val errorBody = Gson().fromJson(body, KrsErrorBody::class.java)
                    val kRSResponseException = KRSResponseException(errorBody)
                    ErrorDialog(kRSResponseException.localizedMessage, false).show()
                    throw kRSResponseException
                } else {
                    ErrorDialog().show()
                    throw IOException()
                }
            } else {
                throw ResponseException(
                    mResponse.request.url.toString(),
                    body,
                    body
                )
            }
        }
    }

    /**
     * A 2xx whose x-cache value contains "error" in any case, such as "Error from cache", becomes
     * an IOException with that value. Every response reaching here re-enables login retries in
     * both branches.
     */
    private fun handleResponse(response: Response): Response {
        //Fail when the cache header reports an error
        if (response.header("x-cache") != null && response.isSuccessful && response.header("x-cache")
                !!.lowercase(Locale.getDefault()).contains("error")
        ) {
            throw IOException(response.header("x-cache"))
        }

        //Record the local time when the server sent a date header
        if (response.header("date") != null) {
            // Only the presence of the header matters; saveServerDate records the device clock,
            // not the header's value.
            saveServerDate(response.header("date")!!)
        }

        if (isLoginRequest(response.request) || isConfigurationRequest(response.request)) {
            if (response.isSuccessful) {
                val domain = Uri.parse(session.libraryUrl).host
                // A successful login with no Set-Cookie empties the store. Otherwise each cookie
                // is added under the library host without clearing first, then the panel marker is
                // added and the store persisted.
                if (response.headers("Set-Cookie").isEmpty()
                ) {
                    cookieStore.clear()
                }

                for (header in response.headers("Set-Cookie")) {
                    cookieStore.saveCookie(domain!!, header)
                }
                //Mark the cookies panel as closed
                cookieStore.saveCookie(domain!!, "cookiesPanelInfoClosed")
                cookieStore.persist()
            }

            canRetryLogin = true
        } else {
            //Clear the session on logout
            if (response.request.url.toString().contains("/opac/api/v2/logout")) {
                savedRequest = null
                session.saveOtkToken("")
                cookieStore.clear()
            }
            canRetryLogin = true
        }
        return response
    }

    /**
     * Both sides are epoch milliseconds; a stored expiry equal to now is not yet expired.
     */
    private fun isSessionExpired() = session.otkTokenExpiredDate < System.currentTimeMillis()

    private fun isApiTokenExpired() =
        session.apiToken.isEmpty() || session.apiTokenExpiry < System.currentTimeMillis()

    /**
     * Matched by a fixed substring of the URL, not by host.
     */
    private fun isQuanerelRequest(chain: Interceptor.Chain) =
        chain.request().url.toString().contains("findawayworld")

    private fun hasOAuthToken(chain: Interceptor.Chain) =
        chain.request().header("OAuth-Token") != null

    /**
     * Requests to the app's BASE_URL carry the library Api-Token.
     */
    private fun isBaseUrlRequest(chain: Interceptor.Chain) =
        chain.request().url.toString().contains(App.getAppContext().getString(R.string.BASE_URL))

    /**
     * Posts the library id, user id and activation password as JSON. Only a 200 updates the token,
     * and expiresIn is stored exactly as received. Any other status leaves the stored values and
     * just closes the response.
     */
    private fun fetchLibraryToken() {
        val url: String = "${context.getString(R.string.BASE_URL)}auth/v3"
        val mRequest: Request
        val builder: Request.Builder = Request.Builder()
        builder.url(url)
        val jObjPost = JSONObject()
        try {
            jObjPost.put("libraryId", session.libraryId)
                .put("userId", session.userId)
                .put("password", session.activateUserPassword)
        } catch (e: JSONException) {
        }

        val body: RequestBody = jObjPost.toString().toRequestBody(JSON)
        builder.post(body)
        mRequest = builder.build()
        val mResponse = FirebasePerfOkHttpClient.execute(OkHttpClient().newCall(mRequest))

        if (mResponse.code == 200) {
            val tokenResponse = Gson().fromJson(mResponse.body!!.string(), TokenResponse::class.java)
            session.apiToken = tokenResponse.token
            session.apiTokenExpiry = tokenResponse.expiresIn
        }
        mResponse.close()
    }

    /**
     * Configuration requests count as login-like for cookies only when the needSSOLoginAtOpening
     * resource is false.
     */
    private fun isConfigurationRequest(request: Request): Boolean =
        !context.resources.getBoolean(R.bool.needSSOLoginAtOpening) && (request.url.toString()
            .contains("/opac/api/v2/configuration"))

    /**
     * An empty date header leaves the stored server date unchanged.
     */
    private fun saveServerDate(date: String) {
        if (date.isNotEmpty()) DateFormats.setServerDate(Date().time)
    }
}
