// Stand-in for support-v13's FragmentPagerAdapter (android.support.v13.app), which no registry
// serves. Written from its caller (MainActivity.getCurrentFragment calls instantiateItem) and what
// ViewPager asks of a PagerAdapter. Every page made stays in the FragmentManager: a page leaving
// the pager is only detached, and is found again by its tag (container id and position) when it
// comes back, also after the activity is recreated.
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends FragmentPagerBase {

    public FragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String tag = "pager:" + container.getId() + ":" + position;
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            transaction().attach(fragment);
        } else {
            fragment = getItem(position);
            transaction().add(container.getId(), fragment, tag);
        }
        if (!isPrimary(fragment)) {
            setShown(fragment, false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        transaction().detach((Fragment) object);
    }
}
