/*
 * Stores the banner pager's ViewPager2 as a field. Its static inflate inflates banner_view_pager
 * and wraps the new view in BannerViewPagerBinding, returned as this base type.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import es.velvitro.digitalbaseltd.R;

/**
 * Base of the banner pager's binding (layout banner_view_pager): the ViewPager2 the banners page in.
 */
public abstract class ViewPagerBaseBinding extends ViewDataBinding {

    @NonNull
    public final ViewPager2 viewPager;

    protected ViewPagerBaseBinding(Object bindingComponent, View root, int localFieldCount, ViewPager2 viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.viewPager = viewPager;
    }

    @NonNull
    public static ViewPagerBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.banner_view_pager, parent, attachToParent);
        // With attachToParent true, inflate returns the parent instead of the new view, so the
        // view is taken as the parent's last child. Example: a parent that held two children gets
        // the pager at index 2.
        if (attachToParent) root = parent.getChildAt(parent.getChildCount() - 1);
        return new BannerViewPagerBinding(DataBindingUtil.getDefaultComponent(), root);
    }
}
