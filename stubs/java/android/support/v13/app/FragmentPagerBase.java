// Part of the stand-ins for support-v13's pager adapters (android.support.v13.app), which no
// registry serves: what FragmentPagerAdapter and FragmentStatePagerAdapter share. Pages are
// platform android.app.Fragments added to the ViewPager (the container, which needs an id) in one
// transaction per ViewPager update, committed in finishUpdate. The primary page alone has its
// menu shown and the user-visible hint set.
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

abstract class FragmentPagerBase extends PagerAdapter {

    final FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private Fragment primaryItem;

    FragmentPagerBase(FragmentManager fm) {
        fragmentManager = fm;
    }

    /** The fragment shown on the page at position; called when the page is first needed. */
    public abstract Fragment getItem(int position);

    FragmentTransaction transaction() {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        return transaction;
    }

    /** Shows or hides a page's menu and visible hint as it becomes or stops being primary. */
    void setShown(Fragment fragment, boolean shown) {
        fragment.setMenuVisibility(shown);
        fragment.setUserVisibleHint(shown);
    }

    boolean isPrimary(Fragment fragment) {
        return fragment == primaryItem;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment == primaryItem) {
            return;
        }
        if (primaryItem != null) {
            setShown(primaryItem, false);
        }
        if (fragment != null) {
            setShown(fragment, true);
        }
        primaryItem = fragment;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
