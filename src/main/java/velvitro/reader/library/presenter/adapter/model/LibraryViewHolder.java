package velvitro.reader.library.presenter.adapter.model;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.download.model.Book;
import es.velvitro.digitalbaseltd.R;

/**
 * A row of the library list: the book's title and author, and its download progress. The row's view is tagged
 * with its book.
 */
public class LibraryViewHolder extends RecyclerView.ViewHolder implements LibraryItemView {

    private final TextView title;
    private final TextView progress;

    public LibraryViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.library_item_title);
        progress = itemView.findViewById(R.id.library_item_progress);
    }

    public void bind(Book book, boolean downloaded) {
        itemView.setTag(book);
        title.setText(book.getAuthor().isEmpty() ? book.getName() : book.getName() + " - " + book.getAuthor());
        progress.setText(downloaded ? itemView.getContext().getString(R.string.BOOKSHELF_SUCCESSFUL_DOWNLOAD) : "");
    }

    @Override
    public void showProgress(int percent) {
        progress.setText(percent + "%");
    }
}
