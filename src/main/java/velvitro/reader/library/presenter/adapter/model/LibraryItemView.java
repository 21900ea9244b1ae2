package velvitro.reader.library.presenter.adapter.model;

/**
 * One row of the library list as the presenter updates it while its book downloads.
 */
public interface LibraryItemView {

    void showProgress(int percent);
}
