/*
 * Challenges dashboard built on a tab layout and a view pager. It also holds the section title and
 * the empty-history label, injected from string resources. It registers as a ViewPager page-change
 * listener, but all three callbacks are empty, so page changes trigger nothing in this class.
 */
package velvitro.reader.challenge.view;

import es.velvitro.digitalbaseltd.R;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindString;
import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;

import velvitro.reader.main.view.BaseMainFragment;

/**
 * Implementing OnPageChangeListener is what lets it be attached to the pager.
 */
public class ChallengesDashboardFragment extends BaseMainFragment implements ViewPager.OnPageChangeListener {

    @BindString(R.string.CHALLENGES_SECTION_TITLE)
    String mTitleApp;

    @BindString(R.string.CHALLENGES_EMPTY_HISTORY)
    String pEmptyHistoryLabel;

    @BindView(R.id.tab_layout)
    protected TabLayout tabLayout;

    @BindView(R.id.view_pager)
    protected ViewPager viewPager;

    protected int getContentLayoutId() {
        throw new AbstractMethodError();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
