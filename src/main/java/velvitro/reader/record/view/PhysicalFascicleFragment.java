/*
 * Shows a record's fascicle entries grouped by fascicle in a vertical list, and forwards selected
 * links to a RecordNavigator parent fragment. onAttach takes the parent as navigator. onCreateView
 * inflates the same layout as the descendant list, binds recycleFascicle and builds the fascicle
 * adapter through RecordAdapterFactory. showFascicles turns the flat entries into FascicleGroup
 * objects with groupByFascicle before handing them to the adapter. It must follow onCreateView,
 * because the adapter and the list are created there.
 */
package velvitro.reader.record.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import app.databinding.record.model.physical.FascicleGroup;
import app.common.record.presenter.RecordAdapterFactory;
import es.velvitro.digitalbaseltd.R;
import velvitro.reader.base.view.BaseFragment;
import velvitro.reader.record.model.network.response.physical.FascicleEntry;
import velvitro.reader.record.presenter.adapter.PhysicalFascicleRecyclerAdapter;
import velvitro.reader.record.presenter.adapter.PhysicalView;

public class PhysicalFascicleFragment extends BaseFragment implements PhysicalView {

    private PhysicalFascicleRecyclerAdapter adapter;
    private RecordAdapterFactory adapterFactory;

    private RecordNavigator navigator;

    @BindView(R.id.recyclePhysical)
    RecyclerView recycleFascicle;

    public static PhysicalFascicleFragment newInstance() {
        Bundle bundle = new Bundle();
        PhysicalFascicleFragment fragment = new PhysicalFascicleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    // Groups consecutive entries that share the same fascicle.
    private List<FascicleGroup> groupByFascicle(List<FascicleEntry> source) {
        // Requires a non-empty source, because the first group takes its fascicle from
        // source.get(0) and an empty list throws IndexOutOfBoundsException. For fascicles A, A, B,
        // A the loop yields three groups: A with two items, B with one and A with one, since only
        // adjacent runs are merged.
        List<FascicleGroup> listFascicles = new ArrayList<>();

        List<FascicleGroup.FascicleItem> items = new ArrayList<>();
        FascicleGroup group = new FascicleGroup();
        group.setFascicle(source.get(0).getFascicle());
        for (FascicleEntry baseFasccileItem : source) {
            if (baseFasccileItem.getFascicle().equals(group.getFascicle())) {
                items.add(new FascicleGroup.FascicleItem(baseFasccileItem.getLabel(), baseFasccileItem.getValue()));
            } else {
                // A different fascicle closes the current group: its items are stored, the group
                // is added to the result, and a fresh group and item list start with this entry.
                group.setItems(items);
                listFascicles.add(group);
                items = new ArrayList<>();
                group = new FascicleGroup();
                group.setFascicle(baseFasccileItem.getFascicle());
                items.add(new FascicleGroup.FascicleItem(baseFasccileItem.getLabel(), baseFasccileItem.getValue()));
            }
        }
        // The last run is never closed inside the loop, so it is stored here; a one-entry list
        // yields exactly one group.
        group.setItems(items);
        listFascicles.add(group);
        return listFascicles;
    }

    public void showFascicles(List<FascicleEntry> item) {
        List<FascicleGroup> fascicleItem = groupByFascicle(item);
        adapter.setItems(fascicleItem);
        recycleFascicle.setVisibility(View.VISIBLE);
        recycleFascicle.setLayoutManager(new LinearLayoutManager(getContext()));
        recycleFascicle.setAdapter(adapter);
        // With nested scrolling off, an enclosing scrolling parent handles the scroll gestures
        // instead of the list.
        recycleFascicle.setNestedScrollingEnabled(false);
    }

    /**
     * Only selection opens a link here; onLinkTapped below leaves taps unhandled.
     */
    @Override
    public void onLinkSelected(String linkMap) {
        navigator.openLink(linkMap);
    }

    @Override
    public void onLinkTapped(String linkMap) {

    }

    /**
     * When getParentFragment() is not a RecordNavigator, navigator stays null and onLinkSelected would throw.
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
        adapter = adapterFactory.createFasciclesAdapter(this);

        setToolbarTitle(getString(R.string.PHYSICAL_FASCICLES_TABLE_TITLE));
        setHasOptionsMenu(true);

        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
