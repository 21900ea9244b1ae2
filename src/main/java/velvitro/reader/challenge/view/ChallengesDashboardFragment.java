package velvitro.reader.challenge.view;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindString;
import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;

import velvitro.reader.main.view.BaseMainFragment;

/**
 * Fields are non-private so ChallengesDashboardFragment_ViewBinding in this package can set them.
 */
public class ChallengesDashboardFragment extends BaseMainFragment implements ViewPager.j_2 {

    @BindString
    String mTitleApp;

    @BindString
    String pEmptyHistoryLabel;

    @BindView
    protected TabLayout tabLayout;

    @BindView
    protected ViewPager viewPager;

    protected int getContentLayoutId() {
        throw new AbstractMethodError();
    }
}
