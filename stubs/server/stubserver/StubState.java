/*
 * Stand-in for the library's back end behind StubServer (which stands in for the library API and the
 * other hosts the app calls): the in-memory state those calls read and change (patrons and tokens,
 * records, loans, history, holds, favourites, lists and their followers, challenges, devices, annotations,
 * audiobooks, tutors, notifications, followed authors),
 * seeded from stubs/server/seed.json, and the rules the app relies on. Nothing of it ships in the app.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Keeps every collection as mutable Gson objects shared by reference: lookups such as record, loan
 * and list return the stored object itself, so changing it changes the state, while the view
 * methods build copies for responses. Errors are raised as Fail and carry the status and body to
 * answer with.
 */
final class StubState {
    /**
     * Milliseconds in one day (24 × 60 × 60 × 1000), used for seed offsets and loan periods.
     */
    static final long DAY = 86_400_000L;
    /**
     * Matches a whole seed string such as "now+3d" or "now-10d"; group 1 is the signed day count.
     */
    private static final Pattern RELATIVE = Pattern.compile("now([+-]\\d+)d");

    /** An error the app handles: the status and a body {code, message} (KRS codes) or {error, message}. */
    static final class Fail extends RuntimeException {
        /**
         * Response status for the error, for example 401, 403, 404 or 409.
         */
        final int status;
        final JsonObject body = new JsonObject();

        /**
         * With a code the body is {code, message}; with a null code it is {error: "invalid_token",
         * message}, so Fail(401, null, "x") gives {"error":"invalid_token","message":"x"}.
         */
        Fail(int status, String code, String message) {
            super(message);
            this.status = status;
            body.addProperty(code == null ? "error" : "code", code == null ? "invalid_token" : code);
            body.addProperty("message", message);
        }
    }

    final long now = System.currentTimeMillis();
    /**
     * Both come straight from the seed's objects and are read, not copied, by setting, loginResult
     * and the views.
     */
    final JsonObject settings, configuration;
    /**
     * Seed arrays unwrapped into mutable ArrayLists of the seed's own objects, so adding, removing
     * or changing an element is visible to every later call.
     */
    final List<JsonObject> clients, users, records, collections, loans, history, holds, suggestions, lists, challenges,
            badges, visualizations, invitations, devices, annotations, lastReadings, positions, audiobooks, tutors, notifications, authors;
    /**
     * Reading-time entries (patronId, receivedAt, seconds) that progress sums for reading-time
     * challenges.
     */
    final List<JsonObject> statistics = new ArrayList<>();
    /** Audio/video bookmarks of the player's media API (id, mediaId, userId, chapter, cueTime, title, image). */
    final List<JsonObject> mediaBookmarks = new ArrayList<>();
    final Map<String, List<String>> favorites = new HashMap<>();
    final Map<String, List<String>> followedAuthors = new HashMap<>();   // patronId -> author ids
    final Map<String, List<String>> followedLists = new HashMap<>();     // patronId -> list ids
    /**
     * Registration codes register accepts; a code it is given is trimmed before the lookup.
     */
    final List<String> promoCodes = new ArrayList<>();
    /**
     * issueToken adds entries and revokeTokens removes every entry of a patron.
     */
    final Map<String, String> tokens = new HashMap<>();          // bearer token -> patronId ("" before login)
    final Map<String, String> refreshTokens = new HashMap<>();   // OAuth refresh token -> patronId
    /**
     * Kept in step with loans: licenseFor adds "lic-<loan id>", renew repoints it to the new loan
     * id and giveBack drops it.
     */
    final Map<String, String> licenses = new HashMap<>();        // audiobook licence -> loan id
    final Map<String, String> playlistTokens = new HashMap<>();  // playlist token -> contentId
    /**
     * Keyed by patron id: patronView gives a profile image only when this map holds the patron's
     * id.
     */
    final Map<String, byte[]> pictures = new HashMap<>();
    /** recordId -> its subjects, associated experiences and reviews, as the record card shows them. */
    final JsonObject recordDetails;
    /**
     * Counter behind nextId; the pre-increment makes the first id handed out "5001".
     */
    private long ids = 5000;

    /**
     * The seed must have every key read here: a missing array or object gives null from Gson and
     * fails with NullPointerException. Relative dates are resolved first over the whole tree, list
     * items are built after all lists are read (they take ids from nextId), and licences come last
     * because licenseFor looks up each loan's record.
     */
    StubState(Path seedFile) throws IOException {
        // resolve rewrites the parsed tree in place and returns its root, so every "nowNd" string
        // is already a number below.
        JsonObject seed = (JsonObject) resolve(JsonParser.parseString(Files.readString(seedFile, StandardCharsets.UTF_8)));
        settings = seed.getAsJsonObject("settings");
        configuration = seed.getAsJsonObject("configuration");
        clients = list(seed, "clients");
        users = list(seed, "users");
        records = list(seed, "records");
        collections = list(seed, "collections");
        loans = list(seed, "loans");
        history = list(seed, "history");
        holds = list(seed, "holds");
        suggestions = list(seed, "suggestions");
        lists = list(seed, "lists");
        challenges = list(seed, "challenges");
        badges = list(seed, "badges");
        visualizations = list(seed, "visualizations");
        invitations = list(seed, "invitations");
        devices = list(seed, "devices");
        annotations = list(seed, "annotations");
        lastReadings = list(seed, "lastReadings");
        positions = list(seed, "positions");
        audiobooks = list(seed, "audiobooks");
        tutors = list(seed, "tutors");
        notifications = list(seed, "notifications");
        authors = list(seed, "authors");
        recordDetails = seed.getAsJsonObject("recordDetails");
        // Each array is copied into a fresh list so follows and favourites can be added and
        // removed later.
        seed.getAsJsonObject("favorites").entrySet().forEach(e -> favorites.put(e.getKey(), strings(e.getValue())));
        seed.getAsJsonObject("followedAuthors").entrySet().forEach(e -> followedAuthors.put(e.getKey(), strings(e.getValue())));
        seed.getAsJsonObject("followedLists").entrySet().forEach(e -> followedLists.put(e.getKey(), strings(e.getValue())));
        promoCodes.addAll(strings(seed.get("promoCodes")));
        // The seed's "items" array of record ids is removed and replaced by item objects stamped
        // with the list's creationDate, which must be present or getAsLong fails.
        for (JsonObject l : lists) {     // list items are seeded as record ids
            JsonArray items = new JsonArray();
            for (String recordId : strings(l.remove("items"))) items.add(listItem(l, recordId, l.get("creationDate").getAsLong()));
            l.add("items", items);
        }
        // A seeded loan whose record is unknown makes record throw Fail here, so the seed's loans
        // must name existing records.
        for (JsonObject loan : loans) licenseFor(loan);
    }

    /**
     * Walks objects and arrays, replacing each value with its resolved form; only strings matching
     * the whole pattern change. Example: "now-2d" becomes the current time minus 2 × 86,400,000
     * ms, read at that moment rather than from the field now. Numbers, booleans and other strings
     * come back unchanged.
     */
    private static JsonElement resolve(JsonElement e) {
        if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(en -> en.setValue(resolve(en.getValue())));
        else if (e.isJsonArray()) for (int i = 0; i < e.getAsJsonArray().size(); i++) e.getAsJsonArray().set(i, resolve(e.getAsJsonArray().get(i)));
        else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = RELATIVE.matcher(e.getAsString());
            if (m.matches()) return new JsonPrimitive(System.currentTimeMillis() + Long.parseLong(m.group(1)) * DAY);
        }
        return e;
    }

    /**
     * A missing name fails with NullPointerException, and a non-object element fails in
     * getAsJsonObject.
     */
    private static List<JsonObject> list(JsonObject seed, String name) {
        List<JsonObject> out = new ArrayList<>();
        seed.getAsJsonArray(name).forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    /**
     * A null or non-array value gives an empty list; numeric elements come back in their string
     * form.
     */
    static List<String> strings(JsonElement array) {
        List<String> out = new ArrayList<>();
        if (array != null && array.isJsonArray()) array.getAsJsonArray().forEach(e -> out.add(e.getAsString()));
        return out;
    }

    /**
     * A null object, a missing key or a JSON null all give "", and a number gives its decimal
     * text, so a loan id stored as the number 5001 compares equal to "5001".
     */
    static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /**
     * A missing key or JSON null gives 0; unlike str, a null object is not allowed here.
     */
    static long num(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    String nextId() {
        return String.valueOf(++ids);
    }

    /**
     * The setting must exist in the seed's settings, or get returns null and this fails.
     */
    int setting(String name) {
        return settings.get(name).getAsInt();
    }

    /**
     * Example: pageIndex 2 and size 10 give from 20 and the elements 20 to 29. A size below 1
     * counts as 1 and a negative index as 0; a page past the end is a new empty list, otherwise a
     * subList view backed by all.
     */
    static <T> List<T> page(List<T> all, int pageIndex, int size) {
        // The app sends its page index in the "offset" parameter
        int from = Math.max(0, pageIndex) * Math.max(1, size);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + Math.max(1, size)));
    }

    // ---- patrons and tokens ----

    JsonObject login(String userId, String password) {
        // The first user whose userId or patronId matches exactly, or whose e-mail matches
        // ignoring case, and whose password matches is taken; the deleted-account check runs only
        // after the password matched.
        for (JsonObject u : users) {
            boolean named = str(u, "userId").equals(userId) || str(u, "patronId").equals(userId) || str(u, "email").equalsIgnoreCase(userId);
            if (named && str(u, "password").equals(password)) {
                // userAreaAccess must be present on every user, or get returns null and this
                // fails.
                if (!u.get("userAreaAccess").getAsBoolean()) throw new Fail(403, "KRS-2", "This account was deleted");
                // Stamped on the stored user, so patronsView reports it afterwards.
                u.addProperty("lastLogin", System.currentTimeMillis());
                return u;
            }
        }
        // One error for both an unknown user and a wrong password.
        throw new Fail(401, "KRS-1", "Wrong user or password");
    }

    JsonObject patron(String patronId) {
        // Accepts either the patron id or the user id.
        for (JsonObject u : users) if (str(u, "patronId").equals(patronId) || str(u, "userId").equals(patronId)) return u;
        throw new Fail(404, "KRS-404", "No such patron");
    }

    String issueToken(String patronId) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, patronId);
        return token;
    }

    /**
     * Removes every access and refresh token of the patron; audiobook licences are left as they
     * are.
     */
    void revokeTokens(String patronId) {
        tokens.values().removeIf(patronId::equals);
        refreshTokens.values().removeIf(patronId::equals);
    }

    /** The login result: the patron without the password, with the session token. */
    JsonObject loginResult(JsonObject user, String token) {
        // Deep copy, so removing the password leaves the stored user untouched; token and session
        // carry the same value.
        JsonObject out = user.deepCopy();
        out.remove("password");
        out.addProperty("id", str(user, "patronId"));
        out.addProperty("token", token);
        out.addProperty("session", token);
        out.addProperty("libraryName", str(settings, "libraryName"));
        return out;
    }

    /**
     * The access token goes through issueToken, so it works as a bearer token; expiresIn is the
     * seed's tokenSeconds.
     */
    JsonObject oAuthToken(String patronId) {
        String refresh = UUID.randomUUID().toString();
        refreshTokens.put(refresh, patronId);
        JsonObject t = new JsonObject();
        t.addProperty("accessToken", issueToken(patronId));
        t.addProperty("refreshToken", refresh);
        t.addProperty("expiresIn", setting("tokenSeconds"));
        return t;
    }

    /**
     * Fields patronsView always answers as strings, "" when the patron lacks them.
     */
    static final List<String> PATRONS_STRINGS = List.of("userId", "userName", "name", "firstName", "surname", "email", "phone", "fax", "address",
            "addressType", "contactName", "postalCode", "town", "province", "country", "countryOfOrigin", "gender", "birthDate", "observations", "photo",
            "referenceLibrary", "academicYear", "center", "department", "trainingCycle", "course", "courseGroup", "company", "jobPosition", "role",
            "sessionId", "locale", "activatedVendorName", "profileUser");
    /**
     * Fields patronsView answers as booleans through Boolean.parseBoolean.
     */
    static final List<String> PATRONS_FLAGS = List.of("acceptsContact", "autoAcceptHolds", "showRecommendations", "userInterests", "passwordChanged");
    /**
     * Keys never copied from a request body by updatePatron or register, so a body cannot set ids,
     * access, session or the password directly.
     */
    private static final List<String> KEPT = List.of("patronId", "userId", "password", "currentPassword", "newPassword", "session", "sessionId",
            "passwordChanged", "lastLogin", "picturesLoaded", "userAreaAccess");

    /**
     * A patron update: a password change (the current password must match, the new one not be empty), or the
     * fields sent (flags, locale, or the whole personal data of the legacy screens) stored as they come.
     */
    JsonObject updatePatron(String patronId, JsonObject body) {
        JsonObject u = patron(patronId);
        // Sending either key starts a password change, so a body with only newPassword fails the
        // current-password check.
        if (body.has("currentPassword") || body.has("newPassword")) {
            // str gives "" for a missing currentPassword, so it passes only when the stored
            // password is empty too.
            if (!str(u, "password").equals(str(body, "currentPassword"))) throw new Fail(400, "KRS-80", "The current password is wrong");
            if (str(body, "newPassword").trim().isEmpty()) throw new Fail(400, "KRS-81", "The new password is empty");
            u.addProperty("password", str(body, "newPassword"));
            u.addProperty("passwordChanged", true);
        }
        // JSON nulls are skipped, so a null in the body leaves the stored value as it was instead
        // of erasing it.
        for (Map.Entry<String, JsonElement> e : body.entrySet()) if (!KEPT.contains(e.getKey()) && !e.getValue().isJsonNull()) u.add(e.getKey(), e.getValue());
        return u;
    }

    /** The stored patron as the patron update answers it. */
    JsonObject patronsView(JsonObject u) {
        JsonObject out = new JsonObject();
        // Missing keys come out as "", then the next three lines fill userName, firstName and
        // referenceLibrary from fallbacks.
        for (String k : PATRONS_STRINGS) out.addProperty(k, str(u, k));
        if (str(u, "userName").isEmpty()) out.addProperty("userName", str(u, "userId"));
        if (str(u, "firstName").isEmpty()) out.addProperty("firstName", str(u, "name"));
        if (str(u, "referenceLibrary").isEmpty()) out.addProperty("referenceLibrary", str(settings, "libraryName"));
        // A JSON true or a string "true" in any case gives true; anything else, including a
        // missing key, gives false.
        for (String k : PATRONS_FLAGS) out.addProperty(k, Boolean.parseBoolean(str(u, k)));
        out.addProperty("lastLogin", num(u, "lastLogin"));
        return out;
    }

    /** The patron's profile with the counts of the state. */
    JsonObject patronView(JsonObject u, String base) {
        String p = str(u, "patronId");
        // firstName falls back to name; birthDate must be an ISO yyyy-MM-dd date or
        // LocalDate.parse throws when the age is computed.
        String birth = str(u, "birthDate"), first = str(u, "firstName").isEmpty() ? str(u, "name") : str(u, "firstName");
        // The counts scan the loans and history of this patron at call time, and checksum is the
        // hash of the stored JSON text, so it changes whenever any stored field of the patron
        // changes.
        return StubServer.json("id", p, "libraryId", str(u, "libraryId"), "lastNameOwner", str(u, "surname"), "firstNameOwner", first,
                "personalName", (first + " " + str(u, "surname")).trim(), "expirationDate", num(u, "cardExpiration"), "cardExpiration", num(u, "cardExpiration"),
                "profileImageId", pictures.containsKey(p) ? p : null, "profileImageUrl", pictures.containsKey(p) ? base + "/pictures/" + p : null,
                "patronType", str(u, "patronType"), "numClaimedReturnedBooks", 0, "numCurrentFines", num(u, "fines"),
                "numCurrentLoans", loans.stream().filter(l -> str(l, "patronId").equals(p)).count(),
                "numReturnedBooks", history.stream().filter(h -> str(h, "patronId").equals(p)).count(),
                "age", birth.isEmpty() ? null : java.time.Period.between(java.time.LocalDate.parse(birth), java.time.LocalDate.now()).getYears(),
                "blocked", !u.get("userAreaAccess").getAsBoolean(), "hasMobileAccess", u.get("userAreaAccess").getAsBoolean(), "canMobileCheckout", true,
                "gender", str(u, "gender"), "stateName", str(u, "province"), "city", str(u, "town"), "address", str(u, "address"), "zipCode", str(u, "postalCode"),
                "email", str(u, "email"), "phone", str(u, "phone"), "eulaAgreedTo", Boolean.parseBoolean(str(u, "termsAccepted")), "language", str(u, "locale"),
                "checksum", Integer.toHexString(u.toString().hashCode()), "isNotificationEnabled", notifications.stream().anyMatch(n -> str(n, "patronId").equals(p)),
                "optInMarketing", Boolean.parseBoolean(str(u, "acceptsContact")), "libraryName", str(settings, "libraryName"),
                "autoAcceptHolds", Boolean.parseBoolean(str(u, "autoAcceptHolds")), "showRecommendations", Boolean.parseBoolean(str(u, "showRecommendations")));
    }

    /** A new patron from the sign-up form: the required fields filled, postal codes of 5 digits, a code (if any) the library gave, user and e-mail not taken. */
    String register(String code, Map<String, String> fields) {
        // Required fields come from the seed's registerFields; a missing or blank field fails with
        // KRS-90 before any other check.
        for (String id : strings(settings.get("registerFields"))) {
            if (fields.getOrDefault(id, "").trim().isEmpty()) throw new Fail(400, "KRS-90", "The field " + id + " is required");
        }
        // Any field whose key contains "postal" or "zip" in any case must be exactly five digits
        // after trimming, so "2801" or "28 001" fail.
        for (Map.Entry<String, String> f : fields.entrySet()) {
            String id = f.getKey().toLowerCase();
            if ((id.contains("postal") || id.contains("zip")) && !f.getValue().trim().matches("\\d{5}")) throw new Fail(400, "KRS-91", "The postal code must have 5 digits");
        }
        // A null code skips the check; a given code is trimmed and must be one of promoCodes.
        if (code != null && !promoCodes.contains(code.trim())) throw new Fail(400, "KRS-93", "Unknown registration code");
        // The user id defaults to the e-mail, and the duplicate check compares user ids and
        // e-mails ignoring case, the e-mail only when one was sent.
        String email = fields.getOrDefault("email", ""), userId = fields.getOrDefault("userId", email);
        if (users.stream().anyMatch(u -> str(u, "userId").equalsIgnoreCase(userId) || (!email.isEmpty() && str(u, "email").equalsIgnoreCase(email)))) {
            throw new Fail(409, "KRS-92", "This user or e-mail is already registered");
        }
        JsonObject u = new JsonObject();
        // Values are stored trimmed; KEPT keys are left out, and the password is set next from the
        // raw field, untrimmed.
        fields.forEach((k, v) -> { if (!KEPT.contains(k)) u.addProperty(k, v.trim()); });
        u.addProperty("userId", userId);
        u.addProperty("password", fields.getOrDefault("password", ""));
        // A fresh id from nextId; access is granted at once, so the new patron can sign in
        // straight away.
        u.addProperty("patronId", nextId());
        u.addProperty("libraryId", str(settings, "libraryId"));
        u.addProperty("userAreaAccess", true);
        users.add(u);
        return "Welcome to " + str(settings, "libraryName") + ", " + (str(u, "name").isEmpty() ? userId : str(u, "name")) + ": you can now sign in as " + userId + ".";
    }

    // ---- records and availability ----

    JsonObject record(String id) {
        for (JsonObject r : records) if (str(r, "id").equals(id)) return r;
        throw new Fail(404, "KRS-404", "No such record: " + id);
    }

    /** One part (subjects, experiences, reviews) of a record's details: empty when the seed gives none. */
    JsonArray recordDetail(String recordId, String part) {
        // record validates the id first, throwing 404 for an unknown record; a record the seed
        // gives no details for answers empty arrays.
        JsonObject detail = recordDetails.getAsJsonObject(str(record(recordId), "id"));
        return detail != null && detail.has(part) ? detail.getAsJsonArray(part) : new JsonArray();
    }

    int onLoan(String recordId) {
        // Counts loans of the record across all patrons.
        return (int) loans.stream().filter(l -> str(l, "recordId").equals(recordId)).count();
    }

    int available(String recordId) {
        // Can go below zero when more loans than totalCopies exist; callers clamp it with
        // Math.max(0, …) for display. Example: 2 copies and 3 loans give -1, shown as 0.
        return (int) num(record(recordId), "totalCopies") - onLoan(recordId);
    }

    List<JsonObject> queue(String recordId) {
        // Oldest startTime first; holds placed in the same millisecond are ordered by their id
        // string.
        return holds.stream().filter(h -> str(h, "recordId").equals(recordId))
                .sorted(Comparator.comparingLong((JsonObject h) -> num(h, "startTime")).thenComparing(h -> str(h, "id")))
                .collect(Collectors.toList());
    }

    /** Holds of other patrons ahead of this patron in the record's queue (all of them when the patron holds none). */
    int holdsAhead(String patronId, String recordId) {
        // Example: with the queue A, B, C, patron C has 2 holds ahead and a patron with no hold
        // has 3.
        int ahead = 0;
        for (JsonObject h : queue(recordId)) {
            if (str(h, "patronId").equals(patronId)) break;
            ahead++;
        }
        return ahead;
    }

    JsonObject loanOf(String patronId, String recordId) {
        // Null when the patron has no loan of this record.
        for (JsonObject l : loans) if (str(l, "patronId").equals(patronId) && str(l, "recordId").equals(recordId)) return l;
        return null;
    }

    JsonObject recordView(JsonObject r, String base) {
        // Deep copy without chapters, so the extra fields below never reach the stored record.
        JsonObject out = r.deepCopy();
        out.remove("chapters");
        String id = str(r, "id");
        String cover = base + "/covers/" + id + ".png";
        int available = available(id);
        out.add("formats", array(str(r, "format")));
        out.add("resourceTypes", array(str(r, "resourceType")));
        if (!out.has("specialFormat")) out.addProperty("specialFormat", "");
        if (!out.has("subtitle")) out.addProperty("subtitle", "");
        out.addProperty("cover", cover);
        out.addProperty("coverUrl", cover);
        out.addProperty("coverImageUrl", cover);
        out.addProperty("originalImageUrl", cover);
        // An explicit fileSize wins; otherwise the size is the length of the EPUB built for the
        // record.
        out.addProperty("fileSize", String.valueOf(fileSize(r)));
        out.addProperty("availableCopies", Math.max(0, available));
        // True only when free copies exceed the whole queue: 2 free copies with 2 holds give
        // false.
        out.addProperty("available", available > queue(id).size());
        out.addProperty("holds", queue(id).size());
        out.addProperty("downloadable", !"STREAMING".equals(str(r, "format")));
        out.addProperty("streaming", "STREAMING".equals(str(r, "format")));
        out.addProperty("isFree", r.has("free"));
        out.addProperty("url", base + "/web/record-" + id);
        return out;
    }

    static JsonArray array(String... values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(v);
        return a;
    }

    long fileSize(JsonObject r) {
        return r.has("fileSize") ? num(r, "fileSize") : StubServer.epub(r).length;
    }

    /**
     * Every figure is computed from the current loans and holds on each call, and the record must
     * exist or record throws 404.
     */
    JsonObject availability(String patronId, String recordId) {
        JsonObject r = record(recordId);
        JsonObject loan = loanOf(patronId, recordId);
        int queueSize = queue(recordId).size();
        int total = (int) num(r, "totalCopies");
        JsonObject out = new JsonObject();
        out.addProperty("recordId", recordId);
        if (loan != null) out.addProperty("checkoutId", str(loan, "id"));
        out.addProperty("totalCopies", total);
        out.addProperty("availableCopies", Math.max(0, available(recordId)));
        out.addProperty("holdsQueueSize", queueSize);
        // Holds that a free copy already covers: 3 queued and 1 free gives 1.
        out.addProperty("notifiedHolds", Math.min(queueSize, Math.max(0, available(recordId))));
        int ahead = holdsAhead(patronId, recordId);
        // Zero when a free copy reaches this patron; otherwise (ahead + 1) × loanDays / total with
        // integer division. Example: 3 ahead, 21 loan days, 2 copies give 4 × 21 / 2 = 42.
        out.addProperty("estimatedWait", available(recordId) > ahead ? 0 : (ahead + 1) * setting("loanDays") / Math.max(1, total));
        out.add("availableIssueDates", new JsonArray());
        out.add("formats", array(str(r, "format")));
        return out;
    }

    // ---- loans, history, holds ----

    /** A checkout creates a loan when a copy is free for this patron and ends the patron's hold on that record. */
    JsonObject checkout(String patronId, String recordId, String rhId, String issueDate) {
        JsonObject r = record(recordId);
        if (loanOf(patronId, recordId) != null) throw new Fail(409, "KRS-10", "This title is already on loan");
        // Example: with one free copy, the first in the queue (0 ahead) may borrow, while the
        // second (1 ahead) is refused.
        if (available(recordId) <= holdsAhead(patronId, recordId)) throw new Fail(409, "KRS-11", "No copies available");
        JsonObject loan = new JsonObject();
        // Loan ids are JSON numbers, unlike hold ids, which are strings.
        loan.addProperty("id", Long.parseLong(nextId()));
        loan.addProperty("patronId", patronId);
        loan.addProperty("recordId", str(r, "id"));
        loan.addProperty("startTime", System.currentTimeMillis());
        loan.addProperty("endTime", System.currentTimeMillis() + setting("loanDays") * DAY);
        loan.addProperty("renewals", 0);
        if (rhId != null) loan.addProperty("rssRhId", rhId);
        if (issueDate != null) loan.addProperty("issueDate", issueDate);
        loans.add(loan);
        // Runs after the availability check, so the patron's own hold counted as theirs, not as
        // one ahead.
        holds.removeIf(h -> str(h, "patronId").equals(patronId) && str(h, "recordId").equals(recordId));
        licenseFor(loan);
        return loan;
    }

    private void licenseFor(JsonObject loan) {
        // Only records with a contentId get a licence, keyed "lic-<loan id>".
        if (!str(record(str(loan, "recordId")), "contentId").isEmpty()) {
            loan.addProperty("licenseId", "lic-" + str(loan, "id"));
            licenses.put("lic-" + str(loan, "id"), str(loan, "id"));
        }
    }

    JsonObject loan(String patronId, String loanId) {
        // An unknown id gives 404; a loan of another patron gives 403, not 404.
        for (JsonObject l : loans) if (str(l, "id").equals(loanId)) {
            if (!str(l, "patronId").equals(patronId)) throw new Fail(403, "KRS-2", "Not your loan");
            return l;
        }
        throw new Fail(404, "KRS-404", "No such loan: " + loanId);
    }

    /** Return removes the loan and adds a history entry. */
    JsonObject giveBack(String patronId, String loanId) {
        JsonObject loan = loan(patronId, loanId);
        loans.remove(loan);
        // Drops the licence entry pointing at this loan; renew keeps that entry on the loan's
        // current id, so the id passed here matches it.
        licenses.values().remove(loanId);
        JsonObject h = new JsonObject();
        h.addProperty("checkoutId", loanId);
        h.addProperty("patronId", patronId);
        h.addProperty("recordId", str(loan, "recordId"));
        h.addProperty("startTime", num(loan, "startTime"));
        h.addProperty("endTime", System.currentTimeMillis());
        if (loan.has("rssRhId")) h.add("rssRhId", loan.get("rssRhId"));
        // Inserted at the front, so the history reads newest first.
        history.add(0, h);
        // Marks the removed object so loanView answers it as RETURNED in the response.
        loan.addProperty("returned", true);
        return loan;
    }

    /**
     * Renew gives the loan one more loan period, as long as its first, up to maxRenewals times and only while nobody
     * waits for the title. The loan keeps the dates of its first period: a client reads a renewed loan's end as that
     * period's end and adds one period (see end). The renewal is a new checkout of the title: it answers with a new
     * loan id (an audiobook licence follows it).
     */
    JsonObject renew(String patronId, String loanId) {
        JsonObject loan = loan(patronId, loanId);
        // Both checks run before anything changes, so a refused renewal leaves the loan and its
        // licence as they were.
        if (num(loan, "renewals") >= setting("maxRenewals")) throw new Fail(409, "KRS-12", "This loan cannot be renewed again");
        if (!queue(str(loan, "recordId")).isEmpty()) throw new Fail(409, "KRS-13", "Other patrons are waiting for this title");
        // After this the old loan id no longer finds the loan; startTime and endTime stay as they
        // were.
        loan.addProperty("id", Long.parseLong(nextId()));
        // Repoints the licence from the old loan id to the new one; the loan's licenseId field
        // keeps its first value.
        licenses.replaceAll((license, id) -> id.equals(loanId) ? str(loan, "id") : id);
        loan.addProperty("renewals", num(loan, "renewals") + 1);
        return loan;
    }

    /** The day the loan ends: its first period's end, and one more period for each renewal. */
    static long end(JsonObject loan) {
        // Example: a 21-day first period renewed twice ends 21 + 2 × 21 = 63 days after its start.
        return num(loan, "endTime") + num(loan, "renewals") * (num(loan, "endTime") - num(loan, "startTime"));
    }

    /**
     * The same two conditions renew checks, answered without throwing.
     */
    boolean renewable(JsonObject loan) {
        return num(loan, "renewals") < setting("maxRenewals") && queue(str(loan, "recordId")).isEmpty();
    }

    JsonObject loanView(JsonObject loan, String base) {
        JsonObject r = record(str(loan, "recordId"));
        // Starts from the record's view and then overwrites the loan's own fields, including id.
        JsonObject out = recordView(r, base);
        // A loan of a podcast's episode (an item) is titled as the episode the patron borrowed
        for (JsonObject item : StubServer.items(r)) if (str(item, "rhId").equals(str(loan, "rssRhId"))) out.addProperty("title", str(item, "title"));
        String id = str(loan, "id");
        boolean returned = loan.has("returned");
        out.add("id", loan.get("id"));
        out.addProperty("recordId", str(r, "id"));
        out.addProperty("resourceId", str(r, "id"));
        out.addProperty("patronId", str(loan, "patronId"));
        out.addProperty("startTime", num(loan, "startTime"));
        out.addProperty("endTime", num(loan, "endTime"));
        out.addProperty("startDate", num(loan, "startTime"));
        out.addProperty("endDate", num(loan, "endTime"));
        out.addProperty("renewal", num(loan, "renewals") > 0);
        out.addProperty("renewed", num(loan, "renewals") > 0);
        out.addProperty("renewable", !returned && renewable(loan));
        out.addProperty("returnable", !returned);
        out.addProperty("returned", returned);
        out.addProperty("downloaded", false);
        out.addProperty("displayedOnHistory", true);
        out.addProperty("status", returned ? "RETURNED" : "ACTIVE");
        out.addProperty("loanType", str(r, "resourceType"));
        out.addProperty("libraryId", str(settings, "libraryId"));
        out.addProperty("cbFileType", "");
        // Audiobooks use the audiobook endpoint, streaming titles the web player page, and every
        // other title the file endpoint.
        String url = !str(r, "contentId").isEmpty() ? base + "/opac/api/v2/checkouts/" + id + "/audiobook"
                : "STREAMING".equals(str(r, "format")) ? base + "/web/player-" + str(r, "id")
                : base + "/opac/api/v2/checkouts/" + id + "/file";
        // The loan's own URL authorises itself, as a signed URL does (a web player sends no token); its query takes the app's "&..."
        if (!loan.has("signature")) loan.addProperty("signature", java.util.UUID.randomUUID().toString());
        // The signature is made on the first view and stored on the loan, so later views of the
        // same loan give the same URL; the web player URL carries none.
        if (url.contains("/checkouts/")) url += "?signature=" + str(loan, "signature");
        // A protected title (seed "drm": OCS, or QUANEREL for an audiobook of the audiobook service) is lent in that format too
        if (r.has("drm")) { out.add("formats", array(str(r, "format"), str(r, "drm"))); url += "&drm=" + str(r, "drm"); }
        // A free title (a podcast's episode) is lent as free, which the app plays in its media player
        if (r.has("free")) out.add("formats", array(str(r, "format"), "FREE"));
        out.addProperty("downloadUrl", url);
        out.addProperty("url", url);
        // Copied only when the loan has them.
        for (String k : new String[]{"rssRhId", "issueDate", "licenseId"}) if (loan.has(k)) out.add(k, loan.get(k));
        return out;
    }

    List<JsonObject> visibleHistory(String patronId) {
        // Keeps the history order, newest first for returns made here; hidden entries are left
        // out.
        return history.stream().filter(h -> str(h, "patronId").equals(patronId) && !h.has("hidden")).collect(Collectors.toList());
    }

    /** Hiding takes the entry out of the patron's history; the path segment is the checkout id (or the record id). */
    JsonObject hideHistory(String patronId, String checkoutId) {
        // The first visible entry matching the checkout id or the record id is hidden; it stays in
        // history, so challenge counts still include it.
        for (JsonObject h : visibleHistory(patronId)) {
            if (str(h, "checkoutId").equals(checkoutId) || str(h, "recordId").equals(checkoutId)) {
                h.addProperty("hidden", true);
                return h;
            }
        }
        throw new Fail(404, "KRS-404", "No such history entry: " + checkoutId);
    }

    JsonObject historyView(JsonObject h, String base) {
        JsonObject r = record(str(h, "recordId"));
        JsonObject out = new JsonObject();
        // Copies only the keys the entry has.
        for (String k : new String[]{"checkoutId", "patronId", "recordId", "startTime", "endTime", "rssRhId", "issueDate"}) if (h.has(k)) out.add(k, h.get(k));
        out.addProperty("title", str(r, "title"));
        out.addProperty("author", str(r, "author"));
        out.addProperty("format", str(r, "format"));
        out.addProperty("specialFormat", str(r, "specialFormat"));
        out.addProperty("cover", base + "/covers/" + str(r, "id") + ".png");
        return out;
    }

    /** A hold joins the end of the record's queue; a title with a copy free for the patron is borrowed instead. */
    JsonObject placeHold(String patronId, String recordId) {
        // Called only to throw 404 for an unknown record.
        record(recordId);
        if (loanOf(patronId, recordId) != null) throw new Fail(409, "KRS-10", "This title is already on loan");
        for (JsonObject h : queue(recordId)) if (str(h, "patronId").equals(patronId)) throw new Fail(409, "KRS-14", "Already on hold");
        // The patron has no hold here, so holdsAhead is the whole queue. Example: 2 free copies
        // and 1 hold give 2 > 1, and the hold is refused.
        if (available(recordId) > holdsAhead(patronId, recordId)) throw new Fail(409, "KRS-15", "A copy is available: borrow it");
        JsonObject h = new JsonObject();
        h.addProperty("id", nextId());
        h.addProperty("patronId", patronId);
        h.addProperty("recordId", recordId);
        h.addProperty("startTime", System.currentTimeMillis());
        holds.add(h);
        return h;
    }

    JsonObject cancelHold(String patronId, String holdOrRecordId) {
        // Matches the patron's hold by hold id or record id; removing and returning at once keeps
        // the loop from iterating past the removal.
        for (JsonObject h : holds) {
            if (str(h, "patronId").equals(patronId) && (str(h, "id").equals(holdOrRecordId) || str(h, "recordId").equals(holdOrRecordId))) {
                holds.remove(h);
                // Set on the removed object only, for the response and for holdView's status.
                h.addProperty("status", "CANCELLED");
                return h;
            }
        }
        throw new Fail(404, "KRS-404", "No such hold: " + holdOrRecordId);
    }

    JsonObject holdView(JsonObject h, String base) {
        JsonObject r = record(str(h, "recordId"));
        JsonObject out = recordView(r, base);
        String recordId = str(r, "id");
        // A hold no longer queued (cancelled) gets position 0 and is never ready.
        int position = queue(recordId).indexOf(h) + 1;
        // Ready when the free copies reach this place: 2 free copies make position 2 AVAILABLE and
        // position 3 WAITING.
        boolean ready = position > 0 && available(recordId) >= position;
        out.addProperty("id", str(h, "id"));
        out.addProperty("recordId", recordId);
        out.addProperty("patronId", str(h, "patronId"));
        out.addProperty("coverURL", base + "/covers/" + recordId + ".png");
        out.addProperty("holdQueuePosition", String.valueOf(position));
        out.addProperty("position", String.valueOf(position));
        out.addProperty("available", ready);
        out.addProperty("startTime", String.valueOf(num(h, "startTime")));
        out.addProperty("startDate", String.valueOf(num(h, "startTime")));
        out.addProperty("status", h.has("status") ? str(h, "status") : ready ? "AVAILABLE" : "WAITING");
        out.addProperty("libraryName", str(settings, "libraryName"));
        out.addProperty("recordhunkId", recordId);
        return out;
    }

    // ---- lists ----

    JsonObject listItem(JsonObject list, String recordId, long date) {
        JsonObject i = new JsonObject();
        // A numeric id from nextId; the list's id must be numeric for getAsInt.
        i.addProperty("id", Long.parseLong(nextId()));
        i.addProperty("listId", list.get("id").getAsInt());
        i.addProperty("recordId", recordId);
        i.addProperty("creationDate", date);
        return i;
    }

    JsonObject list(String id) {
        for (JsonObject l : lists) if (str(l, "id").equals(id)) return l;
        throw new Fail(404, "KRS-404", "No such list: " + id);
    }

    JsonObject ownList(String patronId, String id) {
        JsonObject l = list(id);
        // An unknown list gives 404 before the owner check's 403.
        if (!str(l, "userId").equals(patronId)) throw new Fail(403, "KRS-2", "Not your list");
        return l;
    }

    JsonObject itemView(JsonObject item, String base) {
        JsonObject r = record(str(item, "recordId"));
        JsonObject out = item.deepCopy();
        out.addProperty("title", str(r, "title"));
        out.addProperty("author", str(r, "author"));
        out.addProperty("coverUrl", base + "/covers/" + str(r, "id") + ".png");
        out.addProperty("cover", base + "/covers/" + str(r, "id") + ".png");
        out.add("resourceTypes", array(str(r, "resourceType")));
        out.addProperty("specialFormat", str(r, "specialFormat"));
        return out;
    }

    JsonObject listView(JsonObject l, String base) {
        JsonObject out = l.deepCopy();
        JsonArray items = new JsonArray();
        l.getAsJsonArray("items").forEach(i -> items.add(itemView(i.getAsJsonObject(), base)));
        out.add("items", items);
        // Counts every patron whose followed lists contain this one.
        out.addProperty("followers", followedLists.values().stream().filter(ids -> ids.contains(str(l, "id"))).count());
        out.addProperty("followedByActiveUser", false);
        return out;
    }

    /** A public list of another patron can be followed; following twice changes nothing. */
    JsonObject follow(String patronId, String listId, boolean follow) {
        JsonObject l = list(listId);
        // Creates the patron's entry before any check, so a refused follow still leaves an empty
        // list for the patron.
        List<String> ids = followedLists.computeIfAbsent(patronId, k -> new ArrayList<>());
        if (follow) {
            if (str(l, "userId").equals(patronId)) throw new Fail(409, "KRS-32", "Your own list can't be followed");
            // privateList must be present on the list, or get returns null and this fails.
            if (l.get("privateList").getAsBoolean()) throw new Fail(403, "KRS-2", "This list is private");
            if (!ids.contains(str(l, "id"))) ids.add(str(l, "id"));
        } else if (!ids.remove(str(l, "id"))) throw new Fail(404, "KRS-404", "Not following this list");
        return l;
    }

    // ---- challenges and gamification ----

    /** Titles the patron borrowed in [from, to]. */
    int checkoutsBetween(String patronId, long from, long to) {
        int n = 0;
        // Counts current loans and history entries, hidden ones included, by their startTime in
        // the inclusive range; a renewed loan counts once because its startTime does not change.
        for (List<JsonObject> source : List.of(loans, history)) for (JsonObject l : source) {
            if (str(l, "patronId").equals(patronId) && num(l, "startTime") >= from && num(l, "startTime") <= to) n++;
        }
        return n;
    }

    int progress(JsonObject c, String patronId) {
        long from = num(c, "startDate"), to = num(c, "endDate");
        switch (str(c, "type")) {
            case "CHECKOUT_TITLES_CHALLENGE":
                return checkoutsBetween(patronId, from, to);
            case "TITLES_READ_CHALLENGE":
                // Titles returned (history endTime) inside the challenge's dates.
                return (int) history.stream().filter(h -> str(h, "patronId").equals(patronId)
                        && num(h, "endTime") >= from && num(h, "endTime") <= to).count();
            default: // reading time: minutes posted to the statistics endpoint
                long seconds = 0;
                for (JsonObject s : statistics) {
                    if (str(s, "patronId").equals(patronId) && num(s, "receivedAt") >= from && num(s, "receivedAt") <= to) seconds += num(s, "seconds");
                }
                // Whole minutes, rounded down: 150 seconds give 2.
                return (int) (seconds / 60);
        }
    }

    boolean visible(JsonObject c, String patronId) {
        // public must be present on the challenge, or get returns null and this fails.
        return c.get("public").getAsBoolean() || str(c, "createdBy").equals(patronId);
    }

    boolean ongoing(JsonObject c) {
        // A challenge ending right now counts as finished.
        return num(c, "endDate") > System.currentTimeMillis();
    }

    JsonObject challengeView(JsonObject c, String patronId) {
        JsonObject out = c.deepCopy();
        // Without a patron progress is 0, so success holds only when amount is 0 or less.
        int progress = patronId == null ? 0 : progress(c, patronId);
        String state = ongoing(c) ? "ON_GOING" : "FINISHED";
        out.addProperty("isPublic", c.get("public").getAsBoolean());
        out.addProperty("personal", patronId != null && str(c, "createdBy").equals(patronId));
        out.addProperty("target", String.valueOf(num(c, "amount")));
        out.addProperty("progress", progress);
        // Reached when progress meets or exceeds the amount, whatever the state.
        out.addProperty("success", progress >= num(c, "amount"));
        out.addProperty("state", state);
        out.addProperty("status", state);
        return out;
    }

    static final List<String> CHALLENGE_TYPES = List.of("READING_TIME_CHALLENGE", "CHECKOUT_TITLES_CHALLENGE", "TITLES_READ_CHALLENGE");
    static final List<String> TIME_UNITS = List.of("DAY", "WEEK", "MONTH");

    /** Creation checks the fields and the number of the patron's own running challenges. */
    JsonObject addChallenge(String patronId, JsonObject body) {
        String name = str(body, "name").trim();
        if (name.isEmpty()) throw new Fail(400, "KRS-20", "The challenge needs a name");
        if (!CHALLENGE_TYPES.contains(str(body, "type"))) throw new Fail(400, "KRS-21", "Unknown challenge type");
        if (!TIME_UNITS.contains(str(body, "timeUnit"))) throw new Fail(400, "KRS-22", "Unknown time unit");
        // A missing amount reads as 0 and is refused.
        if (num(body, "amount") <= 0) throw new Fail(400, "KRS-23", "The amount must be positive");
        if (num(body, "endDate") <= System.currentTimeMillis()) throw new Fail(400, "KRS-24", "The end date must be in the future");
        // Only the patron's own challenges still running count against maxChallenges; finished
        // ones free a place.
        long own = challenges.stream().filter(c -> str(c, "createdBy").equals(patronId) && ongoing(c)).count();
        if (own >= setting("maxChallenges")) throw new Fail(409, "KRS-25", "Too many running challenges");
        JsonObject c = new JsonObject();
        // Integer id from nextId; the new challenge is private and starts now.
        c.addProperty("id", Integer.parseInt(nextId()));
        c.addProperty("name", name);
        c.addProperty("type", str(body, "type"));
        c.addProperty("amount", num(body, "amount"));
        c.addProperty("timeUnit", str(body, "timeUnit"));
        c.addProperty("public", false);
        c.addProperty("createdBy", patronId);
        c.addProperty("startDate", System.currentTimeMillis());
        c.addProperty("endDate", num(body, "endDate"));
        challenges.add(c);
        return c;
    }

    void deleteChallenge(String patronId, String id) {
        // Removing and returning at once keeps the loop from iterating past the removal.
        for (JsonObject c : challenges) if (str(c, "id").equals(id)) {
            if (!str(c, "createdBy").equals(patronId)) throw new Fail(403, "KRS-2", "Only your own challenges can be deleted");
            challenges.remove(c);
            return;
        }
        throw new Fail(404, "KRS-404", "No such challenge: " + id);
    }

    /** Month "yyyy-MM" (or anything else for all time) as [from, to]. */
    static long[] period(String month) {
        // A value such as yyyy-13 passes the pattern but makes YearMonth.parse throw
        // DateTimeParseException.
        if (month != null && month.matches("\\d{4}-\\d{2}")) {
            java.time.YearMonth ym = java.time.YearMonth.parse(month);
            long from = ym.atDay(1).atStartOfDay(java.time.ZoneOffset.UTC).toInstant().toEpochMilli();
            // From the month's first day at 00:00 UTC to one millisecond before the next month
            // starts, both ends inclusive.
            return new long[]{from, ym.plusMonths(1).atDay(1).atStartOfDay(java.time.ZoneOffset.UTC).toInstant().toEpochMilli() - 1};
        }
        // Null or any other text gives all time, 0 to Long.MAX_VALUE.
        return new long[]{0, Long.MAX_VALUE};
    }

    JsonObject rankingGroup(String title, long from) {
        JsonObject g = new JsonObject();
        JsonArray items = new JsonArray();
        // A row: id = place in the ranking (1 first), title = patron id (the key of the labels), value = points.
        users.stream().sorted(Comparator.comparingInt((JsonObject u) -> -checkoutsBetween(str(u, "patronId"), from, Long.MAX_VALUE)))
                .forEach(u -> {
                    JsonObject i = new JsonObject();
                    i.addProperty("id", items.size() + 1);
                    i.addProperty("title", str(u, "patronId"));
                    // Example: 3 checkouts at 10 pointsPerCheckout give 30.
                    i.addProperty("value", checkoutsBetween(str(u, "patronId"), from, Long.MAX_VALUE) * setting("pointsPerCheckout"));
                    items.add(i);
                });
        g.addProperty("title", title);
        g.addProperty("total", items.size());
        g.add("items", items);
        return g;
    }
}
