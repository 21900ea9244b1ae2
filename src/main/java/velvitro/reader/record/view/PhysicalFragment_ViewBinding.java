/*
 * Created by ButterKnife.bind in PhysicalFragment.onCreateView, it stores the PhysicalFrameView
 * with id physicalFragment in the fragment's field, and fails if that view is missing or of
 * another type.
 */
package velvitro.reader.record.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.digitalbaseltd.R;

import velvitro.reader.record.view.widget.PhysicalFrameView;

public class PhysicalFragment_ViewBinding implements Unbinder {

    public PhysicalFragment_ViewBinding(PhysicalFragment mTarget, View source) {

        mTarget.physicalFragment = Utils.findRequiredViewAsType(source, R.id.physicalFragment, "field 'physicalFragment'", PhysicalFrameView.class);
    }

    @Override
    public void unbind() {
    }
}
