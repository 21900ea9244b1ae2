package velvitro.reader.reader.navigationBar.view.model;

/**
 * What the reader screen is doing: loading the book, reading, editing settings with the bars open,
 * or working on a selection or annotation.
 */
public enum ReaderViewMode {
    VIEW_MODE_LOADING,
    VIEW_MODE_READING,
    VIEW_MODE_EDIT,
    VIEW_MODE_ANNOTATION
}
