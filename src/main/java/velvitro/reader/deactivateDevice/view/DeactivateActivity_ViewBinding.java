/*
 * Fills DeactivateActivity's device list, loading view and toolbar title from the given root view
 * and its resources, all inside the constructor.
 */
package velvitro.reader.deactivateDevice.view;

import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.digitalbaseltd.R;

public class DeactivateActivity_ViewBinding implements Unbinder {
    public DeactivateActivity_ViewBinding(DeactivateActivity activity, View view) {
        activity.recycleDevices = Utils.findRequiredViewAsType(view, R.id.recycleDevices, "field 'recycleDevices'", RecyclerView.class);
        // The loading view is taken as a plain View with no cast, so any widget type under that id
        // fits.
        activity.mLoadingView = Utils.findRequiredView(view, R.id.loading_view, "field 'mLoadingView'");

        Resources res = view.getContext().getResources();
        activity.titleApp = res.getString(R.string.DEVICES_MANAGEMENT_TITLE);
    }

    @Override
    public void unbind() {
    }
}
