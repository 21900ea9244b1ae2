/*
 * Shows a record's descendant entries as a vertical list with dividers, and hands link events from
 * that list to a RecordNavigator parent fragment. onAttach takes the parent as navigator.
 * onCreateView inflates the shared layout, binds recyclePhysical and builds the adapter through
 * RecordAdapterFactory, passing that navigator and this fragment as the PhysicalView listener.
 * showDescendients then fills and attaches the adapter, so it may only be called after
 * onCreateView has run; before that, both adapter and recyclePhysical are null.
 */
package velvitro.reader.record.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import app.common.record.presenter.RecordAdapterFactory;
import es.velvitro.digitalbaseltd.R;
import velvitro.reader.base.view.BaseFragment;
import velvitro.reader.record.model.network.response.physical.DescendientEntry;
import velvitro.reader.record.presenter.adapter.PhysicalDescendientsRecyclerAdapter;
import velvitro.reader.record.presenter.adapter.PhysicalView;

public class PhysicalDescendientFragment extends BaseFragment implements PhysicalView {

    /**
     * Each instance keeps its own adapter and factory, and each onCreateView
     * replaces them.
     */
    private PhysicalDescendientsRecyclerAdapter adapter;
    private RecordAdapterFactory adapterFactory;

    /**
     * Fetched in onAttach, which the fragment lifecycle runs before onCreateView, so the factory
     * built there already receives it.
     */
    private RecordNavigator navigator;

    @BindView(R.id.recyclePhysical)
    RecyclerView recyclePhysical;

    public static PhysicalDescendientFragment newInstance() {
        Bundle bundle = new Bundle();
        PhysicalDescendientFragment fragment = new PhysicalDescendientFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Each call replaces the adapter's items and installs a fresh LinearLayoutManager with the
     * same adapter again, so repeated calls refresh the list in place.
     */
    public void showDescendients(List<DescendientEntry> item) {
        adapter.setItems(item);
        recyclePhysical.setVisibility(View.VISIBLE);
        recyclePhysical.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclePhysical.setAdapter(adapter);
        // Without this check, every later call would add another decoration and draw one more
        // divider line between rows.
        if (recyclePhysical.getItemDecorationCount() == 0) {
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.line_divider));
            recyclePhysical.addItemDecoration(dividerItemDecoration);
        }
    }

    /**
     * Selection and tap both go to navigator.openLink with the same link, so the list treats them
     * alike.
     */
    @Override
    public void onLinkSelected(String linkMap) {
        navigator.openLink(linkMap);
    }

    @Override
    public void onLinkTapped(String linkMap) {
        navigator.openLink(linkMap);
    }

    /**
     * When getParentFragment() is not a RecordNavigator, navigator stays null and the link callbacks would throw.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getParentFragment() instanceof RecordNavigator) {
            navigator = (RecordNavigator) getParentFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing the menu passed in removes any items already added to it, so this screen shows
        // no options. It only runs because onCreateView calls setHasOptionsMenu(true).
        if (menu != null) {
            menu.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_fascicle_and_descendient, container, false);
        ButterKnife.bind(this, v);

        adapterFactory = new RecordAdapterFactory(navigator, getContext());
        adapter = adapterFactory.createDescendientsAdapter(this);

        setToolbarTitle(getString(R.string.PHYSICAL_LOWER_LEVEL_TITLE));
        setHasOptionsMenu(true);

        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
