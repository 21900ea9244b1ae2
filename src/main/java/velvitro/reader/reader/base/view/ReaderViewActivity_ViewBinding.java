/*
 * ButterKnife binding for ReaderViewActivity that only copies the hasCaptureScreen boolean
 * resource into the activity. The View constructor delegates through the view's context.
 */
package velvitro.reader.reader.base.view;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;

import es.velvitro.digitalbaseltd.R;

public class ReaderViewActivity_ViewBinding implements Unbinder {

    @Deprecated
    public ReaderViewActivity_ViewBinding(ReaderViewActivity target, View source) {
        this(target, source.getContext());
    }

    public ReaderViewActivity_ViewBinding(ReaderViewActivity target, Context context) {
        target.hasCaptureScreen = context.getResources().getBoolean(R.bool.hasCaptureScreen);
    }

    /**
     * Nothing to release, since no views or listeners are held.
     */
    @Override
    public void unbind() {
    }
}
