/*
 * Robolectric tests that check AppDatabase at schema version 25, once for a new file and once for
 * a version 1 file built by hand, reading rows back through its DAOs. The private static instance
 * field is reset by reflection around every test, so each getInstance call builds a database over
 * that test's own file. The migration test must write its version 1 tables before calling
 * getInstance, or Room would create the file at version 25 itself. Koin and the app singletons are
 * stopped after each test.
 */
package velvitro.reader.base.view

import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import app.quanerel.store.LoanRecord
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import velvitro.reader_kotlin.data.database.entity.Book
import velvitro.reader_kotlin.data.database.entity.Bookmark
import velvitro.reader_kotlin.data.database.entity.Highlight
import velvitro.reader_kotlin.data.database.entity.Notification

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {

    /**
     * The Robolectric Application; getInstance and getDatabasePath both resolve their files under
     * it.
     */
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    @After
    fun stopApp() {
        // App.onCreate started Koin and the app's singletons; the next test's App starts them again.
        stopKoin()
        forgetAppSingletons()
    }

    /**
     * Running both before and after clears anything an earlier test left behind and also closes
     * this test's database. get(null) and set(null, null) treat instance as a static field.
     */
    @Before @After
    fun forgetInstance() {
        // getInstance keeps one database per process; each test opens its own file.
        AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.get(null)
            ?.let { (it as AppDatabase).close() }
        AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun aNewDatabaseOpensAtVersion25AndAnswersTheDaoQueries() {
        val db = AppDatabase.getInstance(context)
        // The test expects holdDao to see this row by its recordId "42", although it goes in
        // through getBookDao.
        db.getBookDao().insert(Book(id = "h1", recordId = "42", title = "A hold"))
        // The first argument, "c1", is read back later as checkoutId.
        db.getHistoryDao().insert(Bookmark("c1", "42", "Read", "Me", "", "EPUB", 1L, 2L, null, null))
        // loanId "7" is looked up by contentId here and by loanId after clearAllData, so one row
        // covers both DAO queries.
        db.loanDao().insert(LoanRecord().apply { loanId = "7"; contentId = "content-7" })
        // A new reminder (id 0) gets its own id, so adding a second one keeps the first.
        val reminderId = db.getReadingDao().insert(Highlight(0, "Read", true, 600L, "1:3"))
        val otherReminderId = db.getReadingDao().insert(Highlight(0, "Listen", true, 700L, "2"))
        db.getReminderDao().insert(Notification("n1", "Hello", "Body", 5L, false))

        // This reads the user_version of the open SQLite connection, not a value Room reports.
        assertEquals(25, db.openHelper.readableDatabase.version)
        // The bookshelf/history screens look a hold up by its record id.
        assertEquals("h1", db.holdDao().getById("42").id)
        assertEquals(listOf("c1"), db.getHistoryDao().getAll().map { it.checkoutId })
        assertEquals("7", db.loanDao().findByContentId("content-7").loanId)
        // insert returns a Long row id, while getById takes an Int, hence toInt.
        assertEquals("1:3", db.getReadingDao().getById(reminderId.toInt()).text)
        assertEquals(2, db.getReadingDao().getAll().size)
        assertTrue(reminderId != otherReminderId)
        assertEquals("Hello", db.getReminderDao().getById("n1").message)

        // A session reset empties every table but keeps the schema.
        db.clearAllData()
        assertNull(db.holdDao().getById("42"))
        assertTrue(db.getHistoryDao().getAll().isEmpty())
        assertNull(db.loanDao().findByLoanId("7"))
        assertTrue(db.getReadingDao().getAll().isEmpty())
        assertTrue(db.getReminderDao().getAll().isEmpty())
    }

    @Test
    fun aVersion1DatabaseMigratesTo25KeepingItsRows() {
        // The assertions rely on this being the file getInstance opens; a different name would
        // leave Room a new file and nothing to migrate.
        val file = context.getDatabasePath("database-reader")
        // openOrCreateDatabase needs the databases directory to exist, and no database has been
        // opened yet to create it.
        file.parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(file, null).apply {
            V1_TABLES.forEach { execSQL(it) }
            execSQL("INSERT INTO Loan (checkout_id, record_id, format) VALUES ('9', '42', 'EPUB')")
            execSQL("INSERT INTO QuanerelLoan (loan_id, findawaResources, contentId) VALUES ('9', '{}', 'content-9')")
            execSQL("INSERT INTO LastReading (book_id, date_last_read, content_cfi, hRef, progress) VALUES ('42', 100, 'cfi', 'ch1', 0.5)")
            // Setting user_version to 1 makes Room start its migrations at 1.
            version = 1
            close()
        }

        // Opening runs migrations 1-25, then Room checks every table against the version 25 one.
        val db = AppDatabase.getInstance(context)
        assertEquals(25, db.openHelper.readableDatabase.version)
        // The Loan row with checkout_id '9' comes back with recordId "42" through getLoanDao,
        // while loanDao finds the QuanerelLoan row by contentId.
        assertEquals("42", db.getLoanDao().findByLoanId("9").recordId)
        assertEquals("9", db.loanDao().findByContentId("content-9").loanId)
        // The LastReading row is expected under LastUsed, with book_id, content_cfi and hRef read
        // as record_id, position and chapter, so '42', 'cfi', 'ch1' and 0.5 come back.
        db.openHelper.readableDatabase.query("SELECT record_id, position, chapter, progress FROM LastUsed").use {
            assertTrue(it.moveToFirst())
            assertEquals(listOf("42", "cfi", "ch1"), listOf(it.getString(0), it.getString(1), it.getString(2)))
            assertEquals(0.5, it.getDouble(3), 0.0)
        }
        // A new hold row after migration shows the upgraded table takes inserts as well as keeping
        // old rows.
        db.getBookDao().insert(Book(id = "h2", recordId = "43"))
        assertEquals("h2", db.holdDao().getById("43").id)
    }

    companion object {
        // The tables a version 1 database holds, before any migration added columns or tables.
        val V1_TABLES = listOf(
            "CREATE TABLE Loan (checkout_id TEXT NOT NULL, record_id TEXT, format TEXT, download_url TEXT, start_time INTEGER NOT NULL DEFAULT 0, end_time INTEGER NOT NULL DEFAULT 0, renewable INTEGER NOT NULL DEFAULT 0, returnable INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(checkout_id))",
            "CREATE TABLE Annotation (annotation_id TEXT NOT NULL, book_id TEXT, page INTEGER NOT NULL DEFAULT 0, color TEXT, is_bookmark INTEGER NOT NULL DEFAULT 0, text TEXT, note TEXT, start_cfi TEXT, end_cfi TEXT, deleted INTEGER NOT NULL DEFAULT 0, date INTEGER NOT NULL DEFAULT 0, progress REAL NOT NULL DEFAULT 0, PRIMARY KEY(annotation_id))",
            "CREATE TABLE StatisticsEventReader (id INTEGER NOT NULL, record_id TEXT, event TEXT, date INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(id))",
            "CREATE TABLE BookInfo (record_id TEXT NOT NULL, title TEXT, author TEXT, cover TEXT, description TEXT, path TEXT, size INTEGER NOT NULL DEFAULT 0, timestamp INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(record_id))",
            "CREATE TABLE LastReading (book_id TEXT NOT NULL, date_last_read INTEGER NOT NULL DEFAULT 0, content_cfi TEXT, hRef TEXT, progress REAL NOT NULL DEFAULT 0, PRIMARY KEY(book_id))",
            "CREATE TABLE ReaderSetting (id INTEGER NOT NULL, font_family TEXT, font_size INTEGER NOT NULL DEFAULT 0, theme INTEGER NOT NULL DEFAULT 0, line_spacing INTEGER NOT NULL DEFAULT 0, margin INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(id))",
            "CREATE TABLE QuanerelLoan (loan_id TEXT NOT NULL, findawaResources TEXT, contentId TEXT, PRIMARY KEY(loan_id))",
            "CREATE TABLE DownloadedLoan (loan_id TEXT NOT NULL, record_id TEXT, audio INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(loan_id))",
            "CREATE TABLE BookStream (record_id TEXT NOT NULL, stream_id TEXT, size INTEGER NOT NULL DEFAULT 0, pct_over_total REAL, href TEXT, PRIMARY KEY(record_id, stream_id))"
        )
    }
}
