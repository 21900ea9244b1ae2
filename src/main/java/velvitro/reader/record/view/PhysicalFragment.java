/*
 * Shows a record's physical entries through a single PhysicalFrameView rather than a list.
 * onCreateView inflates the layout, binds physicalFragment and sets the toolbar title. It also
 * asks for options-menu callbacks, so that onCreateOptionsMenu can clear the menu.
 * showPhysicalItems passes the entries and a PhysicalCallback straight to the view's bindItems, so
 * it works only after onCreateView has bound the view.
 */
package velvitro.reader.record.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import es.velvitro.digitalbaseltd.R;
import velvitro.reader.base.view.BaseFragment;
import velvitro.reader.record.model.network.response.physical.PhysicalEntry;
import velvitro.reader.record.view.widget.PhysicalFrameView;

public class PhysicalFragment extends BaseFragment {

    @BindView(R.id.physicalFragment)
    PhysicalFrameView physicalFragment;

    public static PhysicalFragment newInstance() {
        Bundle bundle = new Bundle();
        PhysicalFragment fragment = new PhysicalFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Nothing is stored in the fragment. Each call hands the items and callback to the view again,
     * so it has to be repeated whenever the view is inflated anew.
     */
    public void showPhysicalItems(List<PhysicalEntry> items, PhysicalCallback callback) {
        physicalFragment.bindItems(items, callback);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewRtn = inflater.inflate(R.layout.fragment_physicial, container, false);
        ButterKnife.bind(this, viewRtn);

        setToolbarTitle(getString(R.string.PHYSICAL_TABLE_TITLE));
        setHasOptionsMenu(true);

        return viewRtn;
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
