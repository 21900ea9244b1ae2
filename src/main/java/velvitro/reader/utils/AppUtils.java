/*
 * Static helpers that fetch the application context from App.getAppContext() on each call and
 * never hold one, so they work from any screen once the app has started. Methods that take a
 * Context use the caller's instead. Several helpers build on one another: dpToPx rounds
 * convertDpToPixel, normalizeForSorting and toUrlSlug share the accent stripping, and
 * refreshConfiguration goes through toLocale. The only static field is the compiled iframe
 * pattern; the language and the current activity are read from App.
 */
package velvitro.reader.utils;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.Patterns;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.Normalizer;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import es.velvitro.digitalbaseltd.R;
import velvitro.reader.base.view.App;

/**
 * Small static helpers shared by the screens: screen metrics, text and URL handling, files and device state.
 */
public final class AppUtils {

    /**
     * Captures the first src value in single or double quotes, with optional spaces around the
     * equals sign; the value itself cannot contain a quote. For example, <iframe
     * src='player.html'> gives player.html.
     */
    private static final Pattern IFRAME_SRC = Pattern.compile("src\\s*=\\s*[\"']([^\"']+)[\"']");

    /**
     * The private constructor keeps the class static-only.
     */
    private AppUtils() {
    }

    private static Context context() {
        return App.getAppContext();
    }

    // ---- screen

    public static float convertDpToPixel(float dp) {
        // Uses the system display metrics, so no app context is needed. At density 2.0, 16 dp
        // gives 32.0 px.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dpToPx(int dp) {
        // Rounds to the nearest whole pixel: at density 1.5, 10 dp gives 15.0 and becomes 15,
        // while 11 dp gives 16.5 and becomes 17.
        return Math.round(convertDpToPixel(dp));
    }

    public static float dpToPx(float dp) {
        return convertDpToPixel(dp);
    }

    public static boolean isTablet() {
        return isTablet(context());
    }

    public static boolean isTablet(Context context) {
        // Smallest width does not change on rotation, so a phone held in landscape still counts as
        // a phone.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Follows a configuration change: the default locale follows the app language. */
    public static void refreshConfiguration() {
        // With no app language set, the default locale is left as it is.
        if (App.language != null && !App.language.isEmpty()) {
            Locale.setDefault(toLocale(App.language));
        }
    }

    /** Night mode set for the whole device (car/desk mode or the system setting) wins over the app setting. */
    public static boolean isNightModeForced() {
        UiModeManager uiModeManager = (UiModeManager) context().getSystemService(Context.UI_MODE_SERVICE);
        // Only the explicit "yes" mode counts; automatic or custom night mode, or a missing
        // service, gives false.
        return uiModeManager != null && uiModeManager.getNightMode() == UiModeManager.MODE_NIGHT_YES;
    }

    /** ChromeOS (ARC) windows have no brightness of their own to set. */
    public static boolean isBrightnessControlHidden(Context context) {
        // Either of the two ARC feature flags is enough.
        return context.getPackageManager().hasSystemFeature("org.chromium.arc")
                || context.getPackageManager().hasSystemFeature("org.chromium.arc.device_management");
    }

    public static boolean isAccessibilityEnabled(Context context) {
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Both accessibility and touch exploration must be on. An accessibility service that does
        // not explore by touch does not count.
        return am != null && am.isEnabled() && am.isTouchExplorationEnabled();
    }

    /** Carousels don't move by themselves while a screen reader is on. */
    public static boolean isAutoScrollDisabled() {
        return isAccessibilityEnabled(context());
    }

    public static void hideKeyboard() {
        Activity activity = App.getCurrentActivity();
        // With no activity in front, such as while the app is in the background, there is no
        // keyboard to hide.
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to hide the keyboard from.
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    // ---- app and device

    public static boolean isWhiteLabelApp() {
        return context().getResources().getBoolean(R.bool.whiteLabelApp);
    }

    /** True when the app's default download type is the first one (0), which a new install then stores. */
    public static boolean requiresDefaultDownloadType(Context context) {
        // The resource is read on each call; any value other than 0 gives false.
        return context.getResources().getInteger(R.integer.default_download_type) == 0;
    }

    /** Data Saver on: nothing is downloaded in the background. */
    public static boolean isRestrictedMode() {
        // The background-restriction status exists only from Android N, so older devices are never
        // treated as restricted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network must be metered and background data must be restricted for this app.
        // On unmetered Wi-Fi, or when the app is exempted from Data Saver, the result is false.
        return cm != null && cm.isActiveNetworkMetered()
                && cm.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
    }

    public static boolean hasEnoughSpace(long bytes) {
        // The comparison is strict, so a request for exactly the usable byte count fails. Only the
        // volume that holds the internal files directory is measured.
        return context().getFilesDir().getUsableSpace() > bytes;
    }

    public static void openAppStore(Context context) {
        String packageName = context.getPackageName();
        // The market scheme opens the store app. FLAG_ACTIVITY_NEW_TASK lets a non-activity
        // context start it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app handles market links, the web store page opens instead. If nothing
            // handles that either, the exception propagates to the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static String getUserAgent() {
        // Falls back to "Android" when the http.agent property is unset.
        String agent = System.getProperty("http.agent", "Android");
        String version;
        try {
            version = context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty version still leaves the trailing slash after the package name.
            version = "";
        }
        // Builds the system agent, a space, the package name, a slash and the version name.
        return agent + " " + context().getPackageName() + "/" + version;
    }

    public static String userAgent() {
        return getUserAgent();
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    // ---- text

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    public static int toInt(Object value) {
        // Goes through toString, so a Double 3.9 becomes "3.9" and then 3; any non-numeric text
        // gives 0.
        return value == null ? 0 : stringToInt(value.toString());
    }

    public static int stringToInt(String value) {
        if (value == null) {
            return 0;
        }
        try {
            // Trimming first lets " 42 " parse as 42.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            try {
                // The decimal fallback truncates toward zero, so "7.8" gives 7 and "-7.8" gives
                // -7. The cast clamps out-of-range values, so "3000000000" gives
                // Integer.MAX_VALUE.
                return (int) Double.parseDouble(value.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    public static String formatSize(long sizeInMb) {
        if (sizeInMb >= 1024) {
            // Uses 1024 MB per GB with one decimal, written with the default locale's separator:
            // 1536 gives "1.5 GB", or "1,5 GB" in a comma locale.
            return String.format(Locale.getDefault(), "%.1f GB", sizeInMb / 1024f);
        }
        return sizeInMb + " MB";
    }

    private static String stripAccents(String text) {
        // NFD splits an accented letter into its base letter and combining marks, and removing the
        // marks leaves the base: "Niño" becomes "Nino".
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}+", "");
    }

    public static String normalizeForSorting(String text) {
        // Locale.ROOT keeps lowercasing independent of the device language.
        return text == null ? "" : stripAccents(text).toLowerCase(Locale.ROOT).trim();
    }

    public static String toUrlSlug(String text) {
        if (text == null) {
            return "";
        }
        // Each run of characters other than a-z and 0-9 becomes a single hyphen, and hyphens at
        // either end are removed: "Café & Té" becomes "cafe-te".
        return stripAccents(text).toLowerCase(Locale.ROOT)
                .replaceAll("[^a-z0-9]+", "-")
                .replaceAll("^-+|-+$", "");
    }

    /** "es", "es-ES" and "es_ES" give the matching Locale. */
    public static Locale toLocale(String code) {
        if (code == null || code.isEmpty()) {
            return Locale.getDefault();
        }
        // "es-ES" and "es_ES" split into a language and a country; any parts after the second are
        // ignored.
        String[] parts = code.split("[-_]");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    /** Fills "{name}" placeholders of the template from the map; unknown placeholders stay. */
    public static String replaceParams(String template, Map<String, String> params) {
        if (template == null) {
            return "";
        }
        String result = template;
        // Each entry replaces every occurrence of its placeholder, in the map's iteration order; a
        // null value becomes empty text. For example, "{n} of {total}" with n=2 and total=9 gives
        // "2 of 9".
        for (Map.Entry<String, String> entry : params.entrySet()) {
            result = result.replace("{" + entry.getKey() + "}", entry.getValue() == null ? "" : entry.getValue());
        }
        return result;
    }

    /**
     * A text the server gives for a key, as a string resource of that name, else the given resource. With asHtml
     * the HTML tags are turned into plain text.
     */
    public static String getLocalizedString(String key, int defaultResId, Context context, boolean asHtml) {
        // getIdentifier returns 0 when no string resource has that name, and that selects the
        // default resource.
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        String text = context.getString(id != 0 ? id : defaultResId);
        if (asHtml) {
            // Drops the tags and decodes the entities: "<b>Hi</b> &amp; bye" becomes "Hi & bye".
            return Html.fromHtml(text).toString();
        }
        return text;
    }

    public static String getHexColor(int color) {
        // The mask drops the alpha byte and %06X zero-pads the rest: 0x80FF0000 gives "#FF0000",
        // and 0xFF0000FF gives "#0000FF".
        return String.format("#%06X", 0xFFFFFF & color);
    }

    public static float getAlpha(int color) {
        // Scales the alpha byte to the range 0–1: 0x80 gives 128/255, about 0.502.
        return Color.alpha(color) / 255f;
    }

    // ---- URLs and HTML

    public static boolean isUrl(String path) {
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }

    public static boolean isValidUrl(String url) {
        // The whole string must match the pattern, not just part of it.
        return url != null && Patterns.WEB_URL.matcher(url).matches();
    }

    /** Spaces and other characters a URL can't hold unescaped. */
    public static boolean needsUrlConversion(String url) {
        // A single such character anywhere is enough: "a b.pdf" gives true.
        return url != null && url.matches(".*[ \"<>|\\\\^`{}].*");
    }

    public static String convertUrl(String url) {
        return Uri.encode(url, ":/?#[]@!$&'()*+,;=%~");
    }

    public static String extractIframeUrl(String html) {
        Matcher matcher = IFRAME_SRC.matcher(html);
        // Without a src attribute the input itself is returned, so a plain URL passes through
        // unchanged.
        return matcher.find() ? matcher.group(1) : html;
    }

    public static String wrapHtml(String html) {
        // A null body gives an empty page; the viewport tag sizes the content to the device width.
        return "<html><head><meta charset=\"utf-8\"/><meta name=\"viewport\" content=\"width=device-width\"/></head><body>"
                + (html == null ? "" : html) + "</body></html>";
    }

    public static Map<String, String> splitQuery(Uri uri) {
        // The LinkedHashMap keeps the query's parameter order. A repeated name keeps only its
        // first value, which is what getQueryParameter returns.
        Map<String, String> params = new LinkedHashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }

    // ---- JSON and files

    /** True when every key of the JSON object is a field (or serialized name) of the class. */
    public static boolean matchesClass(JSONObject json, Class<?> tClass) {
        // An empty object matches no class.
        if (json.length() == 0) {
            return false;
        }
        Set<String> names = new HashSet<>();
        // Walks up the superclasses, stopping before Object, so inherited fields count; static
        // fields are skipped.
        for (Class<?> c = tClass; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                names.add(field.getName());
                SerializedName serializedName = field.getAnnotation(SerializedName.class);
                if (serializedName != null) {
                    // A key may match either the Java field name or its Gson serialized name.
                    names.add(serializedName.value());
                }
            }
        }
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            // Any key the class lacks rejects the object, but class fields missing from the JSON
            // do not: {"a":1} matches a class with fields a and b.
            if (!names.contains(keys.next())) {
                return false;
            }
        }
        return true;
    }

    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory == null || !fileOrDirectory.exists()) {
            return false;
        }
        // listFiles returns null for a plain file, so a file goes straight to delete.
        File[] children = fileOrDirectory.listFiles();
        if (children != null) {
            for (File child : children) {
                // Each child's result is ignored; if a child survives, the directory stays
                // non-empty and the final delete returns false.
                deleteRecursive(child);
            }
        }
        // A directory is deleted only after all its children have been tried.
        return fileOrDirectory.delete();
    }
}
