package velvitro.reader.main.view;

import android.view.View;

import app.main.fragments.MainContainerFragment;

/**
 * The section base as the legacy Java sections use it: each names the layout of its content.
 */
public abstract class BaseMainFragment extends MainContainerFragment {

    protected abstract int getContentLayoutId();

    @Override
    public View createContentView() {
        return getLayoutInflater().inflate(getContentLayoutId(), null, false);
    }
}
