package velvitro.reader.logIn.model;

import android.os.Handler;
import android.os.Looper;

import org.koin.java.KoinJavaComponent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.data.source.LibraryApi;
import app.data.source.LocalFileDataSource;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import velvitro.reader.domain.login.LoginOtk;
import velvitro.reader.utils.AppPreferences;

/**
 * Logs the user in against the library (POST /opac/api/v2/login through LibraryApi) and keeps the session: the
 * patron's id, the accepted user and password are stored for the next start, the login result through
 * LocalFileDataSource.
 * Network work runs on a background thread; listeners are called on the main thread.
 */
public class LoginInteractImpl {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final Object SESSION_LOCK = new Object();

    /** Changes whenever the session is cleared; a login started before that does not store its result. */
    private static int sessionGeneration;

    /** No user has been accepted yet on this device (nothing to log in with). */
    public boolean isLoginRequired() {
        return AppPreferences.getInstance().getUserName().isEmpty()
                || AppPreferences.getInstance().getActivateUserPassword().isEmpty();
    }

    /** With stored credentials the listener is asked to authorize them; without, login is required. */
    public void checkLogin(LoginListener listener) {
        if (isLoginRequired()) {
            listener.onLoginRequired();
        } else {
            listener.onAuthRequest(AppPreferences.getInstance().getLibraryUrl());
        }
    }

    /**
     * Logs in with the user and password; on success they are stored and the session saved, unless
     * the session was cleared meanwhile: then nothing is stored and the listener is not called.
     */
    public void authorize(String user, String password, String url, AuthListener listener) {
        final int generation;
        synchronized (SESSION_LOCK) {
            generation = sessionGeneration;
        }
        EXECUTOR.execute(() -> {
            try {
                LoginOtk result = login(user, password);
                synchronized (SESSION_LOCK) {
                    if (generation != sessionGeneration) {
                        return;
                    }
                    AppPreferences.getInstance().saveUserId(result.getId());
                    AppPreferences.getInstance().saveUserName(user);
                    AppPreferences.getInstance().saveActivateUserPassword(password);
                    KoinJavaComponent.<LocalFileDataSource>get(LocalFileDataSource.class).saveLoginOtk(result);
                }
                mainHandler.post(listener::onAuthSuccess);
            } catch (Exception e) {
                String message = e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.toString();
                mainHandler.post(() -> listener.onAuthError(e.getClass().getSimpleName(), message));
            }
        });
    }

    /** Logs in again with the stored credentials (a new session token); quiet only tells the listener on success. */
    public void refreshToken(AuthListener listener, boolean quiet) {
        if (isLoginRequired()) {
            if (!quiet) {
                listener.onAuthError("LOGIN_REQUIRED", "");
            }
            return;
        }
        authorize(AppPreferences.getInstance().getUserName(), AppPreferences.getInstance().getActivateUserPassword(),
                AppPreferences.getInstance().getLibraryUrl(), new AuthListener() {
                    @Override
                    public void onAuthSuccess() {
                        listener.onAuthSuccess();
                    }

                    @Override
                    public void onAuthError(String code, String message) {
                        if (!quiet) {
                            listener.onAuthError(code, message);
                        }
                    }
                });
    }

    /** Renews the session token shortly before it expires, for as long as the user stays logged in. */
    public void startTokenRefresh() {
        long expiration = AppPreferences.getInstance().getOtkTokenExpiredDate();
        long delay = expiration - System.currentTimeMillis() - 60_000L;
        if (expiration <= 0 || isLoginRequired()) {
            return;
        }
        mainHandler.postDelayed(() -> refreshToken(new AuthListener() {
            @Override
            public void onAuthSuccess() {
                startTokenRefresh();
            }

            @Override
            public void onAuthError(String code, String message) {
            }
        }, true), Math.max(delay, 0L));
    }

    /** Forgets the stored user and password (the session with them) and stops refreshing. */
    public void clearSession(LoginCallback callback) {
        mainHandler.removeCallbacksAndMessages(null);
        synchronized (SESSION_LOCK) {
            sessionGeneration++;
            AppPreferences.getInstance().saveUserName("");
            AppPreferences.getInstance().saveActivateUserPassword("");
        }
        callback.onSuccess();
    }

    private LoginOtk login(String user, String password) throws Exception {
        LibraryApi api = KoinJavaComponent.get(LibraryApi.class);
        String libraryId = AppPreferences.getInstance().getLibraryId();
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> api.loginOtkWithCode(user, password, libraryId, continuation));
    }
}
