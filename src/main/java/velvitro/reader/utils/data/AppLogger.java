/*
 * Sends every entry to Timber under the AppLogger tag, prefixed with [fg] or [bg] from a shared
 * flag. Callers must update the flag through setAppInForeground whenever the app moves between
 * foreground and background. The helpers for requests, responses, open errors, readers and tokens
 * all format their text and pass it through log or Timber's error level. The token helpers record
 * only whether a token is null, not its contents.
 */
package velvitro.reader.utils.data;

import okhttp3.Request;
import okhttp3.Response;
import timber.log.Timber;

/**
 * The app's log: requests, responses, token handling and errors go to Timber (LogDebugTree), tagged with whether
 * the app was in the foreground.
 */
public final class AppLogger {

    /**
     * Volatile, so a change made on one thread is seen by loggers on others. It starts false, so
     * entries written before the first call are marked [bg].
     */
    private static volatile boolean appInForeground;

    private AppLogger() {
    }

    public static void setAppInForeground(boolean inForeground) {
        appInForeground = inForeground;
    }

    public static boolean isAppInForeground() {
        return appInForeground;
    }

    private static String state() {
        return appInForeground ? "[fg] " : "[bg] ";
    }

    public static void log(String tag, String message) {
        // Builds the line as prefix, tag, colon and message, for example "[fg] Request: GET …".
        Timber.tag("AppLogger").d("%s%s: %s", state(), tag, message);
    }

    public static void logEvent(String event, String message) {
        log(event, message);
    }

    public static void logRequest(Request request) {
        log("Request", request.method() + " " + request.url());
    }

    public static void logResponse(Response response) {
        // Includes the status code, and the method and URL of the request that produced the
        // response.
        log("Response", response.code() + " " + response.request().method() + " " + response.request().url());
    }

    public static void logError(Throwable error) {
        Timber.tag("AppLogger").e(error, "%serror", state());
    }

    public static void logException(Throwable exception) {
        logError(exception);
    }

    public static void logOpenError(Object recordId, Throwable exception) {
        Timber.tag("AppLogger").e(exception, "%sopen error %s", state(), recordId);
    }

    public static void logOpenError(Object recordId, String error) {
        Timber.tag("AppLogger").e("%sopen error %s: %s", state(), recordId, error);
    }

    public static void logNubeReader(String url) {
        log("NubeReader", url);
    }

    public static void logNubePlayer(String url) {
        log("NubePlayer", url);
    }

    public static void logRefreshToken(Object token) {
        // Writes "stored" for any non-null token.
        log("RefreshToken", token == null ? "null" : "stored");
    }

    public static void logPreviousRefreshToken(Object token) {
        log("PreviousRefreshToken", token == null ? "null" : "present");
    }

    public static void logRefreshTokenOperation(Object token, String operation) {
        // Appends " (null)" to the operation name when the token is null.
        log("RefreshToken", operation + (token == null ? " (null)" : ""));
    }

    public static void logRefreshTokenExpiration(long expiration) {
        log("RefreshTokenExpiration", String.valueOf(expiration));
    }

    public static void refreshUserProperties() {
        log("UserProperties", "refresh");
    }
}
