/*
 * Defines the Room database shared across the app as one lazily built instance at schema version
 * 25. On first use, getInstance builds it with a chain of migrations from 1 to 25. Each migration
 * is an anonymous Migration that runs raw SQL, and Room applies, in order, those lying between the
 * installed version and 25. Room-generated code implements the abstract DAO accessors, and
 * clearAllData empties the session tables through them. Queries are allowed on the main thread, so
 * DAO calls run on whichever thread makes them.
 */
package velvitro.reader.base.view;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

import core.data.annotation.storage.local.dao.AnnotationDao;
import app.quanerel.store.LoanDao;
import core.data.library.local.dao.BookmarkEntryDao;
import core.data.library.local.dao.BookStreamDao;
import core.data.library.local.dao.DownloadedLoanDao;
import core.data.library.local.dao.MediaInfoDao;
import core.data.library.local.dao.LoanRecordDao;
import core.data.library.local.dao.StatisticsDao;
import app.library.favorites.data.local.FavoritesStore;
import core.data.reader.ebook.local.dao.EBookDao;
import core.data.reader.stats.local.dao.ReaderEventDao;
import core.data.sync.local.dao.SyncDao;
import velvitro.reader_kotlin.data.dao.BookDao;
import velvitro.reader_kotlin.data.dao.BookmarkDao;
import velvitro.reader_kotlin.data.dao.HighlightDao;
import velvitro.reader_kotlin.data.dao.HistoryDao;
import velvitro.reader_kotlin.data.dao.HoldDao;
import velvitro.reader_kotlin.data.dao.NotificationDao;
import velvitro.reader_kotlin.data.dao.PurchaseSuggestionDao;
import velvitro.reader_kotlin.data.dao.VisualizationDao;
import velvitro.reader_kotlin.data.database.entity.Bookmark;
import velvitro.reader_kotlin.data.database.entity.Highlight;
import velvitro.reader_kotlin.data.database.entity.Notification;
import velvitro.reader_kotlin.data.database.entity.SuggestPurchaseUser;
import velvitro.reader_kotlin.data.database.entity.Visualization;
import app.quanerel.store.LoanRecord;
import app.book.model.Book;
import app.core.library.local.db.BookInfo;
import app.core.library.local.db.LastRead;

/**
 * Room database stored under the name "database-reader". It is upgraded in place through the
 * migrations listed below, from version 1 up to 25. The tables without an entity class here are
 * created by AppDatabase_Impl as the migrations leave them.
 */
@Database(entities = {velvitro.reader_kotlin.data.database.entity.Book.class, Bookmark.class, LoanRecord.class, Notification.class,
        Highlight.class, SuggestPurchaseUser.class, Visualization.class, Book.class, BookInfo.class, LastRead.class}, version = 25, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    // Cached singleton, guarded by the class lock that getInstance synchronizes on.
    private static AppDatabase instance = null;

    // synchronized makes the null check and the build a single step, so two threads calling it
    // first at the same moment still get one instance. context is only used on that first call and
    // is ignored afterwards.
    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            // The file name is fixed. Changing it would open a new, empty database instead of
            // upgrading the existing one.
            Builder<AppDatabase> builder = Room.databaseBuilder(context, AppDatabase.class, "database-reader");
            // Every migration must be listed here. No destructive fallback is configured, so
            // opening a database whose version has no path to 25 throws an IllegalStateException.
            // A new version step therefore needs both a Migration constant and an entry in this
            // list.
            instance = (AppDatabase) builder
                    .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6, MIGRATION_6_7, MIGRATION_7_8,
                            MIGRATION_8_9, MIGRATION_9_10, MIGRATION_10_11, MIGRATION_11_12, MIGRATION_12_13,
                            MIGRATION_13_14, MIGRATION_14_15, MIGRATION_15_16, MIGRATION_16_17, MIGRATION_17_18,
                            MIGRATION_18_19, MIGRATION_19_20, MIGRATION_20_21, MIGRATION_21_22, MIGRATION_22_23, MIGRATION_23_24, MIGRATION_24_25)
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }

    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Columns added with ALTER TABLE go at the end of the table. Existing rows take the
            // column default, which is NULL here since none is given.
            database.execSQL("ALTER TABLE Loan "
                    + " ADD COLUMN issue_date TEXT");
        }
    };

    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // SQLite only accepts ADD COLUMN with NOT NULL when a non-null DEFAULT is given, and
            // existing annotation rows get is_sync 1 from it.
            database.execSQL("ALTER TABLE Annotation "
                    + " ADD COLUMN is_sync INTEGER DEFAULT 1 NOT NULL");
        }
    };

    private static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // For entity-backed tables such as BookInfo, Room compares the resulting columns with
            // the entity definitions after the upgrade and refuses to open the database on a
            // mismatch. Names, types and nullability added here must agree with those classes.
            database.execSQL("ALTER TABLE StatisticsEventReader "
                    + " ADD COLUMN chapter TEXT");
            // Every existing row gets 0 for both is_audio and is_video.
            database.execSQL("ALTER TABLE StatisticsEventReader "
                    + " ADD COLUMN is_audio INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE StatisticsEventReader "
                    + " ADD COLUMN is_video INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE BookInfo "
                    + " ADD COLUMN media_id TEXT");
            database.execSQL("ALTER TABLE BookInfo "
                    + " ADD COLUMN format TEXT");
            database.execSQL("ALTER TABLE LastReading "
                    + " ADD COLUMN id TEXT");
        }
    };

    private static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // SQLite reads the single-quoted names in these column definitions as identifiers, so
            // the columns are created as id, record_id and so on. All three tables start empty.
            database.execSQL("CREATE TABLE Holds ("
                    + " 'id' TEXT NOT NULL,"
                    + " 'record_id' TEXT,"
                    + " 'available' INTEGER NOT NULL DEFAULT 0,"
                    + " 'start_time' INTEGER NOT NULL DEFAULT 0,"
                    + " 'notified_time' INTEGER NOT NULL DEFAULT 0,"
                    + " 'available_until_time' INTEGER NOT NULL DEFAULT 0,"
                    + " 'status' TEXT,"
                    + " 'issue_date' TEXT ,"
                    + " 'title' TEXT ,"
                    + " 'author' TEXT ,"
                    + " 'cover_url' TEXT ,"
                    + " 'format' TEXT,"
                    + "PRIMARY KEY('id') "
                    + ")");
            database.execSQL("CREATE TABLE Favorites ("
                    + " 'id' TEXT NOT NULL,"
                    + " 'record_id' TEXT ,"
                    + " 'available_for_checkout' INTEGER NOT NULL DEFAULT 0,"
                    + " 'available' INTEGER NOT NULL DEFAULT 0,"
                    + " 'title' TEXT ,"
                    + " 'author' TEXT , "
                    + " 'date' INTEGER NOT NULL DEFAULT 0,"
                    + " 'cover_url' TEXT ,"
                    + "'format' TEXT ,"
                    + " PRIMARY KEY('id')"
                    + ")");
            // History is keyed by checkout_id rather than record_id, so the same record can appear
            // once for each checkout.
            database.execSQL("CREATE TABLE History ("
                    + " 'checkout_id' TEXT NOT NULL,"
                    + " 'record_id' TEXT ,"
                    + " 'title' TEXT ,"
                    + " 'author' TEXT ,"
                    + " 'cover' TEXT ,"
                    + " 'format' TEXT ,"
                    + " 'start_time' INTEGER  NOT NULL DEFAULT 0,"
                    + " 'end_time' INTEGER  NOT NULL DEFAULT 0,"
                    + " PRIMARY KEY('checkout_id')"
                    + ") ");
        }
    };

    private static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // response_size starts at 0 for every existing BookInfo row.
            database.execSQL("ALTER TABLE BookInfo "
                    + " ADD COLUMN response_size INTEGER NOT NULL DEFAULT 0");
        }
    };

    private static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Visualization is one of the entity classes, so this definition, together with the
            // iconId column added later, is checked against that class when Room opens the
            // database.
            database.execSQL("CREATE TABLE Visualization ("
                    + " 'visualization_id' TEXT NOT NULL,"
                    + " 'record_id' TEXT ,"
                    + " 'title' TEXT ,"
                    + " 'author' TEXT ,"
                    + " 'cover' TEXT ,"
                    + " 'type' TEXT ,"
                    + " 'date' INTEGER  NOT NULL DEFAULT 0,"
                    + " PRIMARY KEY('visualization_id')"
                    + ") ");
        }
    };

    private static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // year is the only unquoted column name here; SQLite treats it the same way as the
            // quoted ones.
            database.execSQL("CREATE TABLE Recommended ("
                    + " 'record_id' TEXT NOT NULL,"
                    + " 'author' TEXT ,"
                    + " 'title' TEXT ,"
                    + " 'resume' TEXT , "
                    + " 'image' TEXT ,"
                    + " year TEXT ,"
                    + " 'is_deleted'  INTEGER  NOT NULL DEFAULT 0,"
                    + " PRIMARY KEY('record_id')"
                    + ") ");

            database.execSQL("CREATE TABLE Reminder ("
                    + " 'reminder_id' INTEGER  NOT NULL DEFAULT 0,"
                    + " 'title' TEXT ,"
                    + " 'repeat' TEXT ,"
                    + " 'is_active' INTEGER  NOT NULL DEFAULT 0,"
                    + " 'time' INTEGER  NOT NULL DEFAULT 0,"
                    + " PRIMARY KEY('reminder_id')"
                    + ") ");
        }
    };

    private static final Migration MIGRATION_8_9 = new Migration(8, 9) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // publisher is nullable and stays NULL on existing Recommended rows until they are
            // written again.
            database.execSQL("ALTER TABLE Recommended "
                    + " ADD COLUMN publisher TEXT");
        }
    };

    private static final Migration MIGRATION_9_10 = new Migration(9, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // SuggestPurchaseUser is created empty with an INTEGER id key. Its date columns
            // default to 0 when an insert leaves them out.
            database.execSQL("CREATE TABLE SuggestPurchaseUser ("
                    + " 'id' INTEGER  NOT NULL DEFAULT 0,"
                    + " 'title' TEXT ,"
                    + " 'author' TEXT ,"
                    + " 'status' TEXT,"
                    + " 'nInf' TEXT ,"
                    + " 'creationDate' INTEGER  NOT NULL DEFAULT 0,"
                    + " 'modificationDate' INTEGER  NOT NULL DEFAULT 0,"
                    + " PRIMARY KEY('id')"
                    + ") ");
        }
    };

    private static final Migration MIGRATION_10_11 = new Migration(10, 11) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // language stays NULL for BookInfo rows written before this version.
            database.execSQL("ALTER TABLE BookInfo "
                    + " ADD COLUMN language TEXT");
        }
    };

    private static final Migration MIGRATION_11_12 = new Migration(11, 12) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // renewed starts at 0 on every existing loan.
            database.execSQL("ALTER TABLE Loan "
                    + " ADD COLUMN renewed  INTEGER  NOT NULL DEFAULT 0 ");
        }
    };

    private static final Migration MIGRATION_12_13 = new Migration(12, 13) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Keyed by an INTEGER id. The numeric columns default to 0 and the text columns to
            // NULL when an insert leaves them out.
            database.execSQL("CREATE TABLE MediaInfo ("
                    + " 'id' INTEGER  NOT NULL DEFAULT 0,"
                    + "'resource_id' TEXT ,"
                    + "'numero_informatico' TEXT ,"
                    + "'titulo' TEXT ,"
                    + "'path' TEXT ,"
                    + "'in_cloud' INTEGER  NOT NULL DEFAULT 0 ,"
                    + "'longitud_segundos_mp3' INTEGER  NOT NULL DEFAULT 0 ,"
                    + "'language' TEXT ,"
                    + "'subtitle' TEXT ,"
                    + "'id_externo' TEXT ,"
                    + "'nubeplayer_id' TEXT ,"
                    + "'ocs_id' TEXT ,"
                    + "'ocs_resource_id' TEXT ,"
                    + "'size' INTEGER  NOT NULL DEFAULT 0 ,"
                    + "'physical' INTEGER  NOT NULL DEFAULT 0 ,"
                    + "'external_type'  TEXT ,"
                    + "'file_format' TEXT ,"
                    + "PRIMARY KEY('id')"
                    + ")");
        }
    };

    private static final Migration MIGRATION_13_14 = new Migration(13, 14) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Three separate statements, because SQLite's ALTER TABLE adds one column per
            // statement.
            database.execSQL("ALTER TABLE Loan "
                    + " ADD COLUMN title TEXT");
            database.execSQL("ALTER TABLE Loan "
                    + " ADD COLUMN author TEXT");
            database.execSQL("ALTER TABLE Loan "
                    + " ADD COLUMN cover TEXT");
        }
    };

    private static final Migration MIGRATION_14_15 = new Migration(14, 15) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // file_error starts at 0 on every existing loan.
            database.execSQL("ALTER TABLE Loan "
                    + " ADD COLUMN file_error  INTEGER  NOT NULL DEFAULT 0 ");
        }
    };

    private static final Migration MIGRATION_15_16 = new Migration(15, 16) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Created empty, keyed by a text id. dateCreated and unread default to 0 when an
            // insert leaves them out.
            database.execSQL("CREATE TABLE Notification ("
                    + " 'id' TEXT NOT NULL,"
                    + "'subject' TEXT ,"
                    + "'content' TEXT ,"
                    + "'dateCreated' INTEGER  NOT NULL DEFAULT 0 ,"
                    + "'unread' INTEGER  NOT NULL DEFAULT 0 ,"
                    + "PRIMARY KEY('id')"
                    + ")");
        }
    };

    private static final Migration MIGRATION_16_17 = new Migration(16, 17) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Keyed by a text id. chapter, cueTime, pendingAdd and pendingDel are NOT NULL and
            // start at 0 when an insert leaves them out.
            database.execSQL("CREATE TABLE Bookmark ("
                    + " 'id' TEXT NOT NULL,"
                    + "'title' TEXT ,"
                    + "'mediaId' TEXT ,"
                    + "'userId' TEXT ,"
                    + "'chapter' INTEGER NOT NULL DEFAULT 0 ,"
                    + "'cueTime' INTEGER NOT NULL DEFAULT 0 ,"
                    + "'pendingAdd' INTEGER NOT NULL DEFAULT 0 ,"
                    + "'pendingDel' INTEGER NOT NULL DEFAULT 0 ,"
                    + "'image' TEXT ,"
                    + "PRIMARY KEY('id')"
                    + ")");
        }
    };

    private static final Migration MIGRATION_17_18 = new Migration(17, 18) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // EBookStatistics holds one row per user_id, since that is its only primary key
            // column.
            database.execSQL("CREATE TABLE EBookStatistics ("
                    + " 'user_id' TEXT NOT NULL,"
                    + "'record_id' TEXT ,"
                    + "'title' TEXT ,"
                    + "'minutes_hour' TEXT ,"
                    + "'first_date' INTEGER NOT NULL DEFAULT 0,"
                    + "'last_date' INTEGER NOT NULL DEFAULT 0,"
                    + "'progress' INTEGER NOT NULL DEFAULT 0 ,"
                    + "'total_time' INTEGER NOT NULL DEFAULT 0 ,"
                    + "'time_reading' INTEGER NOT NULL DEFAULT 0 ,"
                    + "'pages_read' INTEGER NOT NULL DEFAULT 0 ,"
                    + "'total_pages' INTEGER NOT NULL DEFAULT 0 ,"
                    + "'total_e_books' INTEGER NOT NULL DEFAULT 0 ,"
                    + "PRIMARY KEY('user_id')"
                    + ")");
            // MultimediaStatistics is keyed by user_id and type together, so one user can have one
            // row per type. type is NOT NULL with no default, so every insert must supply it.
            database.execSQL("CREATE TABLE MultimediaStatistics ("
                    + " 'user_id' TEXT NOT NULL,"
                    + "'type' INTEGER NOT NULL,"
                    + "'record_id' TEXT ,"
                    + "'title' TEXT ,"
                    + "'minutes_hour' TEXT ,"
                    + "'first_date' INTEGER NOT NULL DEFAULT 0,"
                    + "'last_date' INTEGER NOT NULL DEFAULT 0,"
                    + "'progress' INTEGER NOT NULL DEFAULT 0 ,"
                    + "'total_time' INTEGER NOT NULL DEFAULT 0 ,"
                    + "'total_reproduced' INTEGER NOT NULL DEFAULT 0 ,"
                    + "'total_media' INTEGER NOT NULL DEFAULT 0 ,"
                    + "'completed' INTEGER NOT NULL DEFAULT 0 ,"
                    + "PRIMARY KEY('user_id','type')"
                    + ")");
        }
    };

    private static final Migration MIGRATION_18_19 = new Migration(18, 19) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Adds the same nullable special_format column to four tables in one step; existing
            // rows in each get NULL.
            database.execSQL("ALTER TABLE Favorites "
                    + " ADD COLUMN special_format TEXT");
            database.execSQL("ALTER TABLE Holds "
                    + " ADD COLUMN special_format TEXT");
            database.execSQL("ALTER TABLE History "
                    + " ADD COLUMN special_format TEXT");
            database.execSQL("ALTER TABLE Loan "
                    + " ADD COLUMN special_format TEXT");
        }
    };

    private static final Migration MIGRATION_19_20 = new Migration(19, 20) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // parent_record_id stays NULL for holds stored before this version.
            database.execSQL("ALTER TABLE Holds "
                    + " ADD COLUMN parent_record_id TEXT");
        }
    };

    private static final Migration MIGRATION_20_21 = new Migration(20, 21) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Favorites and Visualization each get a nullable iconId column.
            database.execSQL("ALTER TABLE Favorites "
                    + " ADD COLUMN iconId TEXT");
            database.execSQL("ALTER TABLE Visualization "
                    + "ADD COLUMN iconId TEXT");
        }
    };

    private static final Migration MIGRATION_21_22 = new Migration(21, 22) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // original_image_url is added to BookInfo here and to Loan in MIGRATION_24_25.
            database.execSQL("ALTER TABLE BookInfo "
                    + "ADD COLUMN original_image_url TEXT");
        }
    };

    private static final Migration MIGRATION_22_23 = new Migration(22, 23) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // column_number is a nullable INTEGER with no default, so existing ReaderSetting rows
            // hold NULL rather than a number.
            database.execSQL("ALTER TABLE ReaderSetting "
                    + "ADD COLUMN column_number INTEGER");
        }
    };

    private static final Migration MIGRATION_23_24 = new Migration(23, 24) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // rssRhId is added to Loan, History and Holds with no default, so existing rows hold
            // NULL.
            database.execSQL("ALTER TABLE Loan "
                    + " ADD COLUMN rssRhId TEXT");
            database.execSQL("ALTER TABLE History "
                    + " ADD COLUMN rssRhId TEXT");
            database.execSQL("ALTER TABLE Holds "
                    + " ADD COLUMN rssRhId TEXT");
        }
    };

    private static final Migration MIGRATION_24_25 = new Migration(24, 25) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {

            // Table QuanerelLoan
            database.execSQL("ALTER TABLE QuanerelLoan ADD COLUMN find_away_info TEXT");

            // Table LastReading
            database.execSQL("CREATE TABLE LastUsed (record_id TEXT NOT NULL, id TEXT, date_last_used INTEGER NOT NULL DEFAULT 0, position TEXT, chapter TEXT, progress REAL NOT NULL DEFAULT 0, PRIMARY KEY(record_id))");
            // Copies every LastReading row into LastUsed, mapping book_id to record_id,
            // date_last_read to date_last_used, content_cfi to position and hRef to chapter.
            // LastUsed must exist first, and LastReading is dropped only after the copy. A NULL or
            // repeated book_id, or a NULL progress, breaks a NOT NULL or primary key rule of
            // LastUsed and makes the upgrade fail.
            database.execSQL("INSERT INTO LastUsed (record_id, id, date_last_used, position, chapter, progress) SELECT book_id,id, date_last_read, content_cfi, hRef, progress FROM LastReading");
            database.execSQL("DROP TABLE IF EXISTS LastReading");

            // Table Loan
            database.execSQL("ALTER TABLE Loan  ADD COLUMN original_image_url TEXT");
            // not_download starts at 0 for every existing loan, while original_image_url and
            // full_record_id start as NULL.
            database.execSQL("ALTER TABLE Loan ADD COLUMN not_download INTEGER NOT NULL DEFAULT 0");

            // Table ReaderSetting
            database.execSQL("ALTER TABLE ReaderSetting ADD COLUMN text_align INTEGER");

            // Table Loans
            database.execSQL("ALTER TABLE Loan  ADD COLUMN full_record_id TEXT");


        }
    };

    // Package-private; App.clearSession in this package calls it during a session reset. Each call
    // deletes rows through one DAO on the calling thread, and the tables themselves stay in place.
    // Only tables reached through these calls are emptied, and the sync DAO gets two calls,
    // deleteAll and deletePending.
    void clearAllData() {
        getStatisticsDao().deleteAll();
        getLoanDao().deleteAll();
        getFavoriteDao().deleteAll();
        holdDao().clear();
        getHistoryDao().clear();
        getEBookDao().deleteAll();
        getReaderEventDao().deleteAll();
        getSyncDao().deleteAll();
        getSyncDao().deletePending();
        loanDao().deleteAll();
        getBookDao().clear();
        getSettingsDao().clear();
        getMediaDao().deleteAll();
        getAudioDao().clear();
        getSuggestPurchaseDao().clear();
        getReadingDao().clear();
        getReminderDao().clear();
        getBookInfoDao().clear();
        bookmarkDao().deleteAll();
        getVisualizationDao().clear();
    }

    // Room generates each accessor below from its return type alone, and method names play no
    // part. So getFavoriteDao and getMediaDao both return a FavoritesStore, and getBookInfoDao and
    // getSuggestPurchaseDao both return a PurchaseSuggestionDao.
    public abstract StatisticsDao getStatisticsDao();

    public abstract LoanRecordDao getLoanDao();

    public abstract FavoritesStore getFavoriteDao();

    public abstract HoldDao holdDao();

    public abstract HistoryDao getHistoryDao();

    public abstract EBookDao getEBookDao();

    public abstract ReaderEventDao getReaderEventDao();

    public abstract SyncDao getSyncDao();

    public abstract BookmarkEntryDao bookmarkDao();

    public abstract LoanDao loanDao();

    public abstract BookmarkDao getSettingsDao();

    public abstract FavoritesStore getMediaDao();

    public abstract VisualizationDao getAudioDao();

    public abstract PurchaseSuggestionDao getBookInfoDao();

    public abstract PurchaseSuggestionDao getSuggestPurchaseDao();

    public abstract HighlightDao getReadingDao();

    // clearAllData calls none of getAnnotationDao, downloadedLoanDao, bookStreamDao or
    // mediaInfoDao, so whatever they write keeps its rows across a session reset.
    public abstract AnnotationDao getAnnotationDao();

    public abstract DownloadedLoanDao downloadedLoanDao();

    public abstract BookStreamDao bookStreamDao();

    public abstract MediaInfoDao mediaInfoDao();

    public abstract NotificationDao getReminderDao();

    public abstract BookDao getBookDao();

    // Same VisualizationDao type as getAudioDao; clearAllData calls clear through both.
    public abstract VisualizationDao getVisualizationDao();
}
