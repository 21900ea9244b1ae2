package velvitro.reader.reader.navigationBar.view.model;

/**
 * Kind of a place in the book the reader goes to or marks: a highlight, a note or a bookmark.
 */
public enum NavigationItem {
    HIGHLIGHT,
    NOTE,
    BOOKMARK
}
