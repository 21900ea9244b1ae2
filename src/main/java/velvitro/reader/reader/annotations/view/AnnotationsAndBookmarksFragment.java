/*
 * Lists the current book's bookmarks and highlights, taken from the hosting reader's controller,
 * in a plain ListView. A parallel list of NavigationSection keeps the entries in the adapter's
 * order, so the index of a tapped row picks its entry. A bookmark restores the reading position by
 * its CFI range, and a highlight opens as a ReaderHighlight. The background follows the reader's
 * font theme.
 */
package velvitro.reader.reader.annotations.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import app.core.reader.data.local.model.NavigationSection;
import app.data.reader.highlight.model.ReaderHighlight;
import velvitro.reader.reader.base.view.ReaderView;
import velvitro.reader.reader.navigationBar.view.model.FontTheme;

/**
 * Notes and bookmarks panel: the book's bookmarks and highlights; a tap takes the reader there.
 * The list is read again each time the panel is shown.
 */
public class AnnotationsAndBookmarksFragment extends Fragment {

    private ReaderView readerView;
    private ListView listView;
    private ArrayAdapter<String> adapter;
    /**
     * Same order and size as the adapter's rows, because load rebuilds both together once the
     * adapter exists.
     */
    private final List<NavigationSection> annotations = new ArrayList<>();
    private FontTheme theme;

    public static AnnotationsAndBookmarksFragment newInstance() {
        return new AnnotationsAndBookmarksFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ReaderView; any other host makes this cast throw
        // ClassCastException.
        readerView = (ReaderView) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> open(annotations.get(position)));
        load();
        // Applies a theme that was set before the view existed, since setTheme skips the color
        // while listView is null.
        applyTheme();
        return listView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            load();
        }
    }

    private void load() {
        annotations.clear();
        // With no controller yet, the list stays empty instead of failing.
        if (readerView.getReaderController() != null) {
            annotations.addAll(readerView.getReaderController().getAnnotations());
        }
        // The adapter is null until onCreateView, which calls load again once the adapter is
        // built.
        if (adapter != null) {
            adapter.clear();
            for (NavigationSection annotation : annotations) {
                String text = annotation.getText() == null ? "" : annotation.getText();
                // Row text is the annotation's text, followed by a dash and the note when there is
                // one: text Hello with note Nice gives Hello - Nice. A null text shows as empty.
                adapter.add(annotation.getNote() == null ? text : text + " - " + annotation.getNote());
            }
        }
    }

    private void open(NavigationSection annotation) {
        if (annotation.isBookmark()) {
            readerView.restorePosition(annotation.getStartCfi(), annotation.getEndCfi());
        } else {
            readerView.showHighlight(new ReaderHighlight(annotation.getAnnotationId(), annotation.getStartCfi(),
                    annotation.getEndCfi(), annotation.getText() == null ? "" : annotation.getText()));
        }
    }

    public void setTheme(FontTheme theme) {
        this.theme = theme;
        applyTheme();
    }

    private void applyTheme() {
        if (theme != null && listView != null) {
            // parseColor throws IllegalArgumentException when the theme's color string is not a
            // valid color.
            listView.setBackgroundColor(Color.parseColor(theme.getBackgroundColor()));
        }
    }
}
