/*
 * A fragment whose ListView shows one row per chapter name, taken from its own list of TextFound
 * entries. Chapters can arrive before or after the view exists. setTableOfContents stores them,
 * and showChapters fills the adapter only once onCreateView has created it; onCreateView then
 * calls showChapters itself. The same guard lets setTheme run early. Tapping a row asks the
 * hosting ReaderView to restore that chapter's id ref and location.
 */
package velvitro.reader.reader.navigationContent.view;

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

import velvitro.reader.domain.search.TextFound;
import velvitro.reader.reader.base.view.ReaderView;
import velvitro.reader.reader.navigationBar.view.model.FontTheme;

/**
 * Table of contents panel: one row per chapter; a tap takes the reader to that chapter.
 */
public class NavigationContentFragment extends Fragment {

    private ReaderView readerView;
    private ListView listView;
    private ArrayAdapter<String> adapter;
    /**
     * Rows match this list by index: row i shows chapters[i]. openChapter relies on that to map a
     * tapped position back to its entry.
     */
    private final List<TextFound> chapters = new ArrayList<>();
    private FontTheme theme;

    public static NavigationContentFragment newInstance() {
        return new NavigationContentFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ReaderView, otherwise attaching fails with a
        // ClassCastException.
        readerView = (ReaderView) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        // The adapter is backed by its own list, so clearing and adding rows never touch chapters.
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> openChapter(position));
        showChapters();
        applyTheme();
        return listView;
    }

    private void openChapter(int position) {
        TextFound chapter = chapters.get(position);
        // The tapped position indexes chapters directly. This matches as long as showChapters has
        // run since chapters last changed.
        readerView.restorePosition(chapter.getIdRef(), chapter.getLocation());
    }

    public void setTheme(FontTheme theme) {
        this.theme = theme;
        applyTheme();
    }

    private void applyTheme() {
        // The null checks let setTheme run before the view exists. onCreateView applies the stored
        // theme later.
        if (theme != null && listView != null) {
            listView.setBackgroundColor(Color.parseColor(theme.getBackgroundColor()));
        }
    }

    /**
     * Scrolls back to the first chapter.
     */
    public void resetNavigation() {
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    public void setTableOfContents(List<TextFound> tableOfContents) {
        chapters.clear();
        // The entries are copied into the fragment's own list, so later changes to the caller's
        // list are not seen here.
        chapters.addAll(tableOfContents);
        showChapters();
    }

    private void showChapters() {
        if (adapter == null) {
            // Before onCreateView the chapters are only stored, and onCreateView shows them.
            return;
        }
        adapter.clear();
        for (TextFound chapter : chapters) {
            adapter.add(chapter.getChapterName());
        }
    }
}
