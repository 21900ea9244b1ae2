/*
 * Fills the pager and tab fields by resource ID, checking each view's class. It then resolves the
 * two string fields from the resources of the view's context.
 */
package velvitro.reader.challenge.view;

import android.content.res.Resources;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import es.velvitro.digitalbaseltd.R;

public class ChallengesDashboardFragment_ViewBinding implements Unbinder {
    public ChallengesDashboardFragment_ViewBinding(ChallengesDashboardFragment challengesDashboardFragment, View view) {
        challengesDashboardFragment.viewPager = Utils.findRequiredViewAsType(view, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        challengesDashboardFragment.tabLayout = Utils.findRequiredViewAsType(view, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        // The strings are read at bind time from the view's context. They therefore follow that
        // context's configuration, such as its locale.
        Resources resources = view.getContext().getResources();
        challengesDashboardFragment.mTitleApp = resources.getString(R.string.CHALLENGES_SECTION_TITLE);
        challengesDashboardFragment.pEmptyHistoryLabel = resources.getString(R.string.CHALLENGES_EMPTY_HISTORY);
    }

    @Override
    public void unbind() {
    }
}
