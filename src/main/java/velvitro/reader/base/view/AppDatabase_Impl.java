/*
 * Builds the app's Room database from one table list, TABLES, which drives creation, dropping,
 * schema validation, invalidation tracking and clearing alike. A table added there takes part in
 * each of these. createOpenHelper wires them into a RoomOpenHelper at VERSION. Validation rebuilds
 * the expected schema in a throwaway in-memory database and compares it table by table with the
 * opened file. DAO getters create each DAO lazily under the instance lock and then keep returning
 * it. Several getters return an instance owned by another getter rather than creating their own.
 */
package velvitro.reader.base.view;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import java.util.HashMap;
import java.util.Map;

import app.library.favorites.data.local.FavoritesStore;
import app.library.favorites.data.local.FavoritesStore_Impl;
import app.quanerel.store.LoanDao;
import app.quanerel.store.QuanerelLoanDaoImpl;
import core.data.annotation.storage.local.dao.AnnotationDao;
import core.data.annotation.storage.local.dao.AnnotationDao_Impl;
import core.data.library.local.dao.BookmarkEntryDao;
import core.data.library.local.dao.BookmarkEntryDao_Impl;
import core.data.library.local.dao.BookStreamDao;
import core.data.library.local.dao.BookStreamDao_Impl;
import core.data.library.local.dao.DownloadedLoanDao;
import core.data.library.local.dao.DownloadedLoanDao_Impl;
import core.data.library.local.dao.MediaInfoDao;
import core.data.library.local.dao.MediaInfoDao_Impl;
import core.data.library.local.dao.LoanRecordDao;
import core.data.library.local.dao.LoanRecordDao_Impl;
import core.data.library.local.dao.StatisticsDao;
import core.data.library.local.dao.StatisticsDao_Impl;
import core.data.reader.ebook.local.dao.EBookDao;
import core.data.reader.ebook.local.dao.EBookDao_Impl;
import core.data.reader.stats.local.dao.ReaderEventDao;
import core.data.reader.stats.local.dao.ReaderEventDao_Impl;
import core.data.sync.local.dao.SyncDao;
import core.data.sync.local.dao.SyncDao_Impl;
import velvitro.reader_kotlin.data.dao.BookDao;
import velvitro.reader_kotlin.data.dao.BookmarkDao;
import velvitro.reader_kotlin.data.dao.HighlightDao;
import velvitro.reader_kotlin.data.dao.HighlightDao_Impl;
import velvitro.reader_kotlin.data.dao.HistoryDao;
import velvitro.reader_kotlin.data.dao.HoldDao;
import velvitro.reader_kotlin.data.dao.NotificationDao;
import velvitro.reader_kotlin.data.dao.NotificationDao_Impl;
import velvitro.reader_kotlin.data.dao.PurchaseSuggestionDao;
import velvitro.reader_kotlin.data.dao.PurchaseSuggestionDao_Impl;
import velvitro.reader_kotlin.data.dao.VisualizationDao;
import velvitro.reader_kotlin.data.dao.VisualizationDao_Impl;

/**
 * The database Room builds for AppDatabase (found by its name): the version 25 schema, exactly as
 * the migrations leave it, and one instance of each DAO.
 */
public final class AppDatabase_Impl extends AppDatabase {

    /**
     * Schema version given to RoomOpenHelper. A file recorded at a lower version goes through
     * RoomOpenHelper's upgrade path, which checks the migrated result with validate.
     */
    private static final int VERSION = 25;

    /**
     * Passed as both the identity hash and the legacy hash. Room records it in the file and
     * refuses to open a file whose recorded hash matches neither, so such a file is rejected
     * rather than validated.
     */
    private static final String IDENTITY_HASH = "velvitro-reader-25";

    /**
     * Every table of version 25 with its create statement. Column types, NOT NULL and defaults
     * follow the migrations, so a migrated database and a new one have the same tables.
     */
    static final String[][] TABLES = {
            {"Loan", "CREATE TABLE IF NOT EXISTS `Loan` (`checkout_id` TEXT NOT NULL, `record_id` TEXT, `format` TEXT, `download_url` TEXT, `start_time` INTEGER NOT NULL DEFAULT 0, `end_time` INTEGER NOT NULL DEFAULT 0, `renewable` INTEGER NOT NULL DEFAULT 0, `returnable` INTEGER NOT NULL DEFAULT 0, `issue_date` TEXT, `renewed` INTEGER NOT NULL DEFAULT 0, `title` TEXT, `author` TEXT, `cover` TEXT, `file_error` INTEGER NOT NULL DEFAULT 0, `special_format` TEXT, `rssRhId` TEXT, `original_image_url` TEXT, `not_download` INTEGER NOT NULL DEFAULT 0, `full_record_id` TEXT, PRIMARY KEY(`checkout_id`))"},
            {"Annotation", "CREATE TABLE IF NOT EXISTS `Annotation` (`annotation_id` TEXT NOT NULL, `book_id` TEXT, `page` INTEGER NOT NULL DEFAULT 0, `color` TEXT, `is_bookmark` INTEGER NOT NULL DEFAULT 0, `text` TEXT, `note` TEXT, `start_cfi` TEXT, `end_cfi` TEXT, `deleted` INTEGER NOT NULL DEFAULT 0, `date` INTEGER NOT NULL DEFAULT 0, `progress` REAL NOT NULL DEFAULT 0, `is_sync` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`annotation_id`))"},
            {"StatisticsEventReader", "CREATE TABLE IF NOT EXISTS `StatisticsEventReader` (`id` INTEGER NOT NULL, `record_id` TEXT, `event` TEXT, `date` INTEGER NOT NULL DEFAULT 0, `chapter` TEXT, `is_audio` INTEGER NOT NULL DEFAULT 0, `is_video` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))"},
            {"BookInfo", "CREATE TABLE IF NOT EXISTS `BookInfo` (`record_id` TEXT NOT NULL, `title` TEXT, `author` TEXT, `cover` TEXT, `description` TEXT, `path` TEXT, `size` INTEGER NOT NULL DEFAULT 0, `timestamp` INTEGER NOT NULL DEFAULT 0, `media_id` TEXT, `format` TEXT, `response_size` INTEGER NOT NULL DEFAULT 0, `language` TEXT, `original_image_url` TEXT, PRIMARY KEY(`record_id`))"},
            {"ReaderSetting", "CREATE TABLE IF NOT EXISTS `ReaderSetting` (`id` INTEGER NOT NULL, `font_family` TEXT, `font_size` INTEGER NOT NULL DEFAULT 0, `theme` INTEGER NOT NULL DEFAULT 0, `line_spacing` INTEGER NOT NULL DEFAULT 0, `margin` INTEGER NOT NULL DEFAULT 0, `column_number` INTEGER, `text_align` INTEGER, PRIMARY KEY(`id`))"},
            {"DownloadedLoan", "CREATE TABLE IF NOT EXISTS `DownloadedLoan` (`loan_id` TEXT NOT NULL, `record_id` TEXT, `audio` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`loan_id`))"},
            {"BookStream", "CREATE TABLE IF NOT EXISTS `BookStream` (`record_id` TEXT NOT NULL, `stream_id` TEXT, `size` INTEGER NOT NULL DEFAULT 0, `pct_over_total` REAL, `href` TEXT, PRIMARY KEY(`record_id`, `stream_id`))"},
            {"QuanerelLoan", "CREATE TABLE IF NOT EXISTS `QuanerelLoan` (`loan_id` TEXT NOT NULL, `findawaResources` TEXT, `contentId` TEXT, `find_away_info` TEXT, PRIMARY KEY(`loan_id`))"},
            {"LastUsed", "CREATE TABLE IF NOT EXISTS `LastUsed` (`record_id` TEXT NOT NULL, `id` TEXT, `date_last_used` INTEGER NOT NULL DEFAULT 0, `position` TEXT, `chapter` TEXT, `progress` REAL NOT NULL DEFAULT 0, PRIMARY KEY(`record_id`))"},
            {"Holds", "CREATE TABLE IF NOT EXISTS `Holds` (`id` TEXT NOT NULL, `record_id` TEXT, `available` INTEGER NOT NULL DEFAULT 0, `start_time` INTEGER NOT NULL DEFAULT 0, `notified_time` INTEGER NOT NULL DEFAULT 0, `available_until_time` INTEGER NOT NULL DEFAULT 0, `status` TEXT, `issue_date` TEXT, `title` TEXT, `author` TEXT, `cover_url` TEXT, `format` TEXT, `special_format` TEXT, `parent_record_id` TEXT, `rssRhId` TEXT, PRIMARY KEY(`id`))"},
            {"Favorites", "CREATE TABLE IF NOT EXISTS `Favorites` (`id` TEXT NOT NULL, `record_id` TEXT, `available_for_checkout` INTEGER NOT NULL DEFAULT 0, `available` INTEGER NOT NULL DEFAULT 0, `title` TEXT, `author` TEXT, `date` INTEGER NOT NULL DEFAULT 0, `cover_url` TEXT, `format` TEXT, `special_format` TEXT, `iconId` TEXT, PRIMARY KEY(`id`))"},
            {"History", "CREATE TABLE IF NOT EXISTS `History` (`checkout_id` TEXT NOT NULL, `record_id` TEXT, `title` TEXT, `author` TEXT, `cover` TEXT, `format` TEXT, `start_time` INTEGER NOT NULL DEFAULT 0, `end_time` INTEGER NOT NULL DEFAULT 0, `special_format` TEXT, `rssRhId` TEXT, PRIMARY KEY(`checkout_id`))"},
            {"Visualization", "CREATE TABLE IF NOT EXISTS `Visualization` (`visualization_id` TEXT NOT NULL, `record_id` TEXT, `title` TEXT, `author` TEXT, `cover` TEXT, `type` TEXT, `date` INTEGER NOT NULL DEFAULT 0, `iconId` TEXT, PRIMARY KEY(`visualization_id`))"},
            {"Recommended", "CREATE TABLE IF NOT EXISTS `Recommended` (`record_id` TEXT NOT NULL, `author` TEXT, `title` TEXT, `resume` TEXT, `image` TEXT, `year` TEXT, `is_deleted` INTEGER NOT NULL DEFAULT 0, `publisher` TEXT, PRIMARY KEY(`record_id`))"},
            {"Reminder", "CREATE TABLE IF NOT EXISTS `Reminder` (`reminder_id` INTEGER NOT NULL DEFAULT 0, `title` TEXT, `repeat` TEXT, `is_active` INTEGER NOT NULL DEFAULT 0, `time` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`reminder_id`))"},
            {"SuggestPurchaseUser", "CREATE TABLE IF NOT EXISTS `SuggestPurchaseUser` (`id` INTEGER NOT NULL DEFAULT 0, `title` TEXT, `author` TEXT, `status` TEXT, `nInf` TEXT, `creationDate` INTEGER NOT NULL DEFAULT 0, `modificationDate` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))"},
            {"MediaInfo", "CREATE TABLE IF NOT EXISTS `MediaInfo` (`id` INTEGER NOT NULL DEFAULT 0, `resource_id` TEXT, `numero_informatico` TEXT, `titulo` TEXT, `path` TEXT, `in_cloud` INTEGER NOT NULL DEFAULT 0, `longitud_segundos_mp3` INTEGER NOT NULL DEFAULT 0, `language` TEXT, `subtitle` TEXT, `id_externo` TEXT, `nubeplayer_id` TEXT, `ocs_id` TEXT, `ocs_resource_id` TEXT, `size` INTEGER NOT NULL DEFAULT 0, `physical` INTEGER NOT NULL DEFAULT 0, `external_type` TEXT, `file_format` TEXT, PRIMARY KEY(`id`))"},
            {"Notification", "CREATE TABLE IF NOT EXISTS `Notification` (`id` TEXT NOT NULL, `subject` TEXT, `content` TEXT, `dateCreated` INTEGER NOT NULL DEFAULT 0, `unread` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))"},
            {"Bookmark", "CREATE TABLE IF NOT EXISTS `Bookmark` (`id` TEXT NOT NULL, `title` TEXT, `mediaId` TEXT, `userId` TEXT, `chapter` INTEGER NOT NULL DEFAULT 0, `cueTime` INTEGER NOT NULL DEFAULT 0, `pendingAdd` INTEGER NOT NULL DEFAULT 0, `pendingDel` INTEGER NOT NULL DEFAULT 0, `image` TEXT, PRIMARY KEY(`id`))"},
            {"EBookStatistics", "CREATE TABLE IF NOT EXISTS `EBookStatistics` (`user_id` TEXT NOT NULL, `record_id` TEXT, `title` TEXT, `minutes_hour` TEXT, `first_date` INTEGER NOT NULL DEFAULT 0, `last_date` INTEGER NOT NULL DEFAULT 0, `progress` INTEGER NOT NULL DEFAULT 0, `total_time` INTEGER NOT NULL DEFAULT 0, `time_reading` INTEGER NOT NULL DEFAULT 0, `pages_read` INTEGER NOT NULL DEFAULT 0, `total_pages` INTEGER NOT NULL DEFAULT 0, `total_e_books` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`user_id`))"},
            {"MultimediaStatistics", "CREATE TABLE IF NOT EXISTS `MultimediaStatistics` (`user_id` TEXT NOT NULL, `type` INTEGER NOT NULL, `record_id` TEXT, `title` TEXT, `minutes_hour` TEXT, `first_date` INTEGER NOT NULL DEFAULT 0, `last_date` INTEGER NOT NULL DEFAULT 0, `progress` INTEGER NOT NULL DEFAULT 0, `total_time` INTEGER NOT NULL DEFAULT 0, `total_reproduced` INTEGER NOT NULL DEFAULT 0, `total_media` INTEGER NOT NULL DEFAULT 0, `completed` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`user_id`, `type`))"},
    };

    /**
     * Set in createOpenHelper and needed later by validate to build its in-memory database.
     * validate runs only through the helper created there, so the field is always set by then.
     */
    private Context context;

    private StatisticsDao statisticsDao;
    private LoanRecordDao loanRecordDao;
    private FavoritesStore favoritesStore;
    private HoldDao holdDao;
    private HistoryDao historyDao;
    private EBookDao eBookDao;
    private ReaderEventDao readerEventDao;
    private SyncDao syncDao;
    private BookmarkEntryDao bookmarkEntryDao;
    private LoanDao loanDao;
    private VisualizationDao visualizationDao;
    private PurchaseSuggestionDao purchaseSuggestionDao;
    private HighlightDao highlightDao;
    private AnnotationDao annotationDao;
    private NotificationDao notificationDao;
    private DownloadedLoanDao downloadedLoanDao;
    private BookStreamDao bookStreamDao;
    private MediaInfoDao mediaInfoDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        context = config.context;
        // Every delegate callback works from TABLES: new files get createTables, destructive
        // recreation drops each listed table, and each open starts table-change tracking.
        RoomOpenHelper callback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(VERSION) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                createTables(db);
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Only tables listed in TABLES are dropped. DROP TABLE IF EXISTS lets this run on
                // a file where some of them are missing.
                for (String[] table : TABLES) {
                    db.execSQL("DROP TABLE IF EXISTS `" + table[0] + "`");
                }
            }

            // Nothing is seeded, so a new database starts with empty tables.
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Stores the opened connection in RoomDatabase's mDatabase and starts the
                // invalidation tracker on it, so table changes are tracked from the first open.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                return validate(db);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        // The real file is opened through the configuration's factory under config.name, with the
        // RoomOpenHelper above as its callback.
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(callback).build());
    }

    /**
     * Runs every create statement in array order. IF NOT EXISTS makes a second run on the same
     * database leave existing tables untouched.
     */
    static void createTables(SupportSQLiteDatabase db) {
        for (String[] table : TABLES) {
            db.execSQL(table[1]);
        }
    }

    /**
     * Compares every table of db with the same table created from TABLES in a scratch in-memory
     * database.
     */
    private RoomOpenHelper.ValidationResult validate(SupportSQLiteDatabase db) {
        // A null name gives a private in-memory database, built with the framework factory
        // whatever factory the app configured. Its onCreate fills it from TABLES, so the expected
        // tables come from the same statements as the real ones.
        SupportSQLiteOpenHelper scratch = new FrameworkSQLiteOpenHelperFactory().create(
                SupportSQLiteOpenHelper.Configuration.builder(context).name(null)
                        .callback(new SupportSQLiteOpenHelper.Callback(1) {
                            @Override
                            public void onCreate(SupportSQLiteDatabase created) {
                                createTables(created);
                            }

                            // A fresh in-memory database has no older version, so this callback
                            // has nothing to do.
                            @Override
                            public void onUpgrade(SupportSQLiteDatabase created, int oldVersion, int newVersion) {
                            }
                        }).build());
        try {
            // Opening the scratch helper triggers its onCreate, which builds the expected tables.
            SupportSQLiteDatabase expectedDb = scratch.getWritableDatabase();
            for (String[] table : TABLES) {
                // TableInfo holds each column's type, nullability, default and key position, plus
                // foreign keys and indices. A difference in any of these fails the check.
                TableInfo expected = TableInfo.read(expectedDb, table[0]);
                TableInfo found = TableInfo.read(db, table[0]);
                // The first mismatching table ends the check, and its message shows both forms.
                // Tables present in db but absent from TABLES are never compared.
                if (!expected.equals(found)) {
                    return new RoomOpenHelper.ValidationResult(false, table[0] + "\n Expected:\n" + expected + "\n Found:\n" + found);
                }
            }
            // Reached only when every listed table matched.
            return new RoomOpenHelper.ValidationResult(true, null);
        } finally {
            // Closing the scratch helper discards the in-memory database, on success and on
            // failure alike.
            scratch.close();
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Names come from TABLES in the same order, so every listed table is tracked. The two
        // empty maps mean no shadow tables and no views.
        String[] names = new String[TABLES.length];
        for (int i = 0; i < TABLES.length; i++) {
            names[i] = TABLES[i][0];
        }
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<>(0), names);
    }

    @Override
    public void clearAllTables() {
        // Clearing does disk work and must not run on the main thread; the assertion throws there.
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            // All deletes share one transaction, so a failure part-way rolls every table back.
            beginTransaction();
            for (String[] table : TABLES) {
                // DELETE keeps each table and its schema; only the rows go.
                db.execSQL("DELETE FROM `" + table[0] + "`");
            }
            setTransactionSuccessful();
        } finally {
            // If any delete threw, endTransaction rolls back here, and the checkpoint and VACUUM
            // below still run.
            endTransaction();
            // A full WAL checkpoint copies logged pages into the main file before VACUUM rebuilds
            // it. The cursor is closed at once, since only the side effect is wanted.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction. When clearAllTables runs within an outer
            // transaction, which endTransaction leaves open, the file is not compacted.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Synchronized so that two threads asking at once share one instance; every lazy getter below
     * follows the same pattern.
     */
    @Override
    public synchronized StatisticsDao getStatisticsDao() {
        if (statisticsDao == null) {
            statisticsDao = new StatisticsDao_Impl(this);
        }
        return statisticsDao;
    }

    @Override
    public synchronized LoanRecordDao getLoanDao() {
        if (loanRecordDao == null) {
            loanRecordDao = new LoanRecordDao_Impl(this);
        }
        return loanRecordDao;
    }

    @Override
    public synchronized FavoritesStore getFavoriteDao() {
        // getMediaDao returns this same instance.
        if (favoritesStore == null) {
            favoritesStore = new FavoritesStore_Impl(this);
        }
        return favoritesStore;
    }

    @Override
    public synchronized HoldDao holdDao() {
        if (holdDao == null) {
            // HoldDao is built directly with this database, and getBookDao hands out this same
            // instance.
            holdDao = new HoldDao(this);
        }
        return holdDao;
    }

    @Override
    public synchronized HistoryDao getHistoryDao() {
        if (historyDao == null) {
            // This instance is also served as the BookmarkDao through getSettingsDao.
            historyDao = new HistoryDao(this);
        }
        return historyDao;
    }

    @Override
    public synchronized EBookDao getEBookDao() {
        if (eBookDao == null) {
            eBookDao = new EBookDao_Impl(this);
        }
        return eBookDao;
    }

    @Override
    public synchronized ReaderEventDao getReaderEventDao() {
        if (readerEventDao == null) {
            readerEventDao = new ReaderEventDao_Impl(this);
        }
        return readerEventDao;
    }

    @Override
    public synchronized SyncDao getSyncDao() {
        if (syncDao == null) {
            syncDao = new SyncDao_Impl(this);
        }
        return syncDao;
    }

    @Override
    public synchronized BookmarkEntryDao bookmarkDao() {
        if (bookmarkEntryDao == null) {
            bookmarkEntryDao = new BookmarkEntryDao_Impl(this);
        }
        return bookmarkEntryDao;
    }

    @Override
    public synchronized LoanDao loanDao() {
        if (loanDao == null) {
            loanDao = new QuanerelLoanDaoImpl(this);
        }
        return loanDao;
    }

    /**
     * Delegates to getHistoryDao, so both getters share one instance and the lock is taken there.
     */
    @Override
    public BookmarkDao getSettingsDao() {
        return getHistoryDao();
    }

    /**
     * Returns the favorites store owned by getFavoriteDao.
     */
    @Override
    public FavoritesStore getMediaDao() {
        return getFavoriteDao();
    }

    @Override
    public synchronized VisualizationDao getAudioDao() {
        if (visualizationDao == null) {
            visualizationDao = new VisualizationDao_Impl(this);
        }
        return visualizationDao;
    }

    @Override
    public synchronized PurchaseSuggestionDao getBookInfoDao() {
        if (purchaseSuggestionDao == null) {
            purchaseSuggestionDao = new PurchaseSuggestionDao_Impl(this);
        }
        return purchaseSuggestionDao;
    }

    @Override
    public PurchaseSuggestionDao getSuggestPurchaseDao() {
        // Same instance as getBookInfoDao.
        return getBookInfoDao();
    }

    @Override
    public synchronized HighlightDao getReadingDao() {
        if (highlightDao == null) {
            highlightDao = new HighlightDao_Impl(this);
        }
        return highlightDao;
    }

    @Override
    public synchronized AnnotationDao getAnnotationDao() {
        if (annotationDao == null) {
            annotationDao = new AnnotationDao_Impl(this);
        }
        return annotationDao;
    }

    @Override
    public synchronized NotificationDao getReminderDao() {
        if (notificationDao == null) {
            notificationDao = new NotificationDao_Impl(this);
        }
        return notificationDao;
    }

    @Override
    public synchronized DownloadedLoanDao downloadedLoanDao() {
        if (downloadedLoanDao == null) {
            downloadedLoanDao = new DownloadedLoanDao_Impl(this);
        }
        return downloadedLoanDao;
    }

    @Override
    public synchronized BookStreamDao bookStreamDao() {
        if (bookStreamDao == null) {
            bookStreamDao = new BookStreamDao_Impl(this);
        }
        return bookStreamDao;
    }

    @Override
    public synchronized MediaInfoDao mediaInfoDao() {
        if (mediaInfoDao == null) {
            mediaInfoDao = new MediaInfoDao_Impl(this);
        }
        return mediaInfoDao;
    }

    @Override
    public BookDao getBookDao() {
        // Returns the HoldDao from holdDao, typed as a BookDao.
        return holdDao();
    }

    @Override
    public VisualizationDao getVisualizationDao() {
        // Returns the instance created by getAudioDao.
        return getAudioDao();
    }

    @Override
    protected Map<Class<?>, java.util.List<Class<?>>> getRequiredTypeConverters() {
        // An empty map tells Room that no DAO needs a type converter.
        return new HashMap<>();
    }
}
