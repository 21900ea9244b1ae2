/*
 * Builds the explicit intent that starts ReaderViewActivity with the book path, book id,
 * free-license flag and streaming flag as extras. It launches that intent for a result from the
 * host activity.
 */
package velvitro.reader.reader.base.view.intent;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import app.download.model.Book;

import velvitro.reader.main.view.codes.RequestCodes;
import velvitro.reader.reader.base.view.ReaderViewActivity;

public class ReaderIntent extends Intent {

    private final AppCompatActivity host;
    private Intent intent;

    public ReaderIntent(final AppCompatActivity host, final Book book, final String bookPath, final boolean isStreaming) {
        this.host = host;
        if (this.intent == null) {
            this.intent = new Intent(host, ReaderViewActivity.class);
        }

        this.intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.intent.setFlags(0);

        this.intent.putExtra("request_open_book_path", bookPath);
        this.intent.putExtra("request_open_book_id", book.getId());
        this.intent.putExtra("request_open_free_book", book.getLicense().isFree());
        this.intent.putExtra("request_open_streaming", isStreaming);
    }

    public void launch() {
        // The reader answers in the host's onActivityResult under REQUEST_OPEN_BOOK, with
        // RESULT_OK or RESULT_BOOK_ERROR. The wrapped intent is what gets launched, not this
        // object.
        this.host.startActivityForResult(intent, RequestCodes.REQUEST_OPEN_BOOK);
    }
}
