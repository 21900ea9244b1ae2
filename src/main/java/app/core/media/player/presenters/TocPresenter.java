/*
 * Holds a player's chapter list and the selected index. A click updates the selection before the
 * optional listener is called, so the listener already sees the new index.
 */
package app.core.media.player.presenters;

import java.util.List;

import velvitro.reader.domain.bookshelf.QuaneRelInfoChapters;

/**
 * The table of contents of a player: its chapters, the one selected, and where a click goes.
 */
public class TocPresenter {

    public interface OnChapterClickListener {
        void onChapterClick(QuaneRelInfoChapters chapter);
    }

    /**
     * The caller's list itself is kept, so later changes to that list show here.
     */
    private final List<QuaneRelInfoChapters> chapters;
    private int selectedChapter;
    private OnChapterClickListener listener;

    public TocPresenter(List<QuaneRelInfoChapters> chapters, int selectedChapter) {
        this.chapters = chapters;
        this.selectedChapter = selectedChapter;
    }

    public void setOnChapterClickListener(OnChapterClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedChapter(int selectedChapter) {
        this.selectedChapter = selectedChapter;
    }

    public int getSelectedChapter() {
        return selectedChapter;
    }

    public List<QuaneRelInfoChapters> getChapters() {
        return chapters;
    }

    public void onChapterClicked(QuaneRelInfoChapters chapter) {
        // indexOf compares with equals and returns -1 when the chapter is not in the list, and -1
        // then becomes the selection.
        selectedChapter = chapters.indexOf(chapter);
        if (listener != null) {
            listener.onChapterClick(chapter);
        }
    }
}
