/*
 * Thin wrapper over LoanDao that saves a loan keyed by the book's loan id and looks loans up by
 * loan id or by AudioEngine content id.
 */
package app.quanerel.store;

import app.book.model.Book;

import velvitro.reader.base.view.App;
import velvitro.reader.domain.bookshelf.QuaneRelInfo;

public class LoanStore {

    private final LoanDao dao;

    public LoanStore() {
        dao = App.getDatabase().loanDao();
    }

    /**
     * Only the loan id, content id and info are set, so a save that replaces an existing row
     * leaves its resources column null.
     */
    public void save(Book book, QuaneRelInfo info) {
        LoanRecord record = new LoanRecord();
        record.setLoanId(book.getLoanId());
        record.setContentId(info.getCheckout().getContentId());
        record.setInfo(info);

        dao.insert(record);
    }

    public void delete(Book book) {
        dao.deleteByLoanId(book.getLoanId());
    }

    public LoanRecord findByContentId(String contentId) {
        return dao.findByContentId(contentId);
    }

    public LoanRecord findByBook(Book book) {
        return dao.findByLoanId(book.getLoanId());
    }
}
