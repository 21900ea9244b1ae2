/*
 * Created by ButterKnife.bind in the fragment's onCreateView, it stores the recyclePhysical
 * RecyclerView in the fragment's field and fails if that view is missing or is not a RecyclerView;
 * unbind changes nothing.
 */
package velvitro.reader.record.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.digitalbaseltd.R;

public class PhysicalDescendientFragment_ViewBinding implements Unbinder {

    public PhysicalDescendientFragment_ViewBinding(PhysicalDescendientFragment mTarget, View mSource) {

        mTarget.recyclePhysical = Utils.findRequiredViewAsType(mSource, R.id.recyclePhysical, "field 'recyclePhysical'", RecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}
