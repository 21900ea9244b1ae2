/*
 * Created by ButterKnife.bind in PhysicalFascicleFragment.onCreateView, it stores the RecyclerView
 * with id recyclePhysical from the shared layout into recycleFascicle, and fails if that view is
 * missing or of another type.
 */
package velvitro.reader.record.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.digitalbaseltd.R;

public class PhysicalFascicleFragment_ViewBinding implements Unbinder {

    public PhysicalFascicleFragment_ViewBinding(PhysicalFascicleFragment mTarget, View mSource) {

        mTarget.recycleFascicle = Utils.findRequiredViewAsType(mSource, R.id.recyclePhysical, "field 'recycleFascicle'", RecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}
