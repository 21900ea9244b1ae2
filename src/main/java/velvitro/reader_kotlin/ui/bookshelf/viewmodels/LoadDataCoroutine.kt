package velvitro.reader_kotlin.ui.bookshelf.viewmodels

class LoadDataCoroutine {

    /**
     * No progress dialog is raised when a bookshelf load starts.
     */
    operator fun invoke() {
        // Nothing to do when loading starts
    }
}
