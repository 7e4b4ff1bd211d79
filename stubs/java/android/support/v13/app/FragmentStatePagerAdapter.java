// Stand-in for support-v13's FragmentStatePagerAdapter (android.support.v13.app), which no
// registry serves. Written from its callers (ArticlePagerAdapter, BookmarkArticlePagerAdapter,
// RankingPlayerPagerAdapter, MainViewPagerAdapter, MainActivity.getCurrentFragment) and what
// ViewPager asks of a PagerAdapter. Only the pages near the current one exist: a page leaving the
// pager is removed and its saved state kept by position, to be given back to the fragment that
// next fills that position. saveState/restoreState carry the states and live pages across a
// ViewPager's own save and restore.
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class FragmentStatePagerAdapter extends FragmentPagerBase {

    private static final String KEY_STATES = "states";
    private static final String KEY_PAGE = "page";

    private final ArrayList<Fragment.SavedState> savedStates = new ArrayList<>();
    private final ArrayList<Fragment> fragments = new ArrayList<>();

    public FragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /** Returns the live page at position, or makes it with getItem and adds it. */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (position < fragments.size() && fragments.get(position) != null) {
            return fragments.get(position);
        }
        Fragment fragment = getItem(position);
        if (position < savedStates.size() && savedStates.get(position) != null) {
            fragment.setInitialSavedState(savedStates.get(position));
        }
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        setShown(fragment, false);
        fragments.set(position, fragment);
        transaction().add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        while (savedStates.size() <= position) {
            savedStates.add(null);
        }
        savedStates.set(position, fragment.isAdded() ? fragmentManager.saveFragmentInstanceState(fragment) : null);
        if (position < fragments.size()) {
            fragments.set(position, null);
        }
        transaction().remove(fragment);
    }

    @Override
    public Parcelable saveState() {
        Bundle state = new Bundle();
        state.putParcelableArray(KEY_STATES, savedStates.toArray(new Fragment.SavedState[0]));
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment != null && fragment.isAdded()) {
                fragmentManager.putFragment(state, KEY_PAGE + i, fragment);
            }
        }
        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state == null) {
            return;
        }
        Bundle bundle = (Bundle) state;
        bundle.setClassLoader(loader);
        savedStates.clear();
        fragments.clear();
        Parcelable[] states = bundle.getParcelableArray(KEY_STATES);
        if (states != null) {
            for (Parcelable savedState : states) {
                savedStates.add((Fragment.SavedState) savedState);
            }
        }
        for (String key : bundle.keySet()) {
            if (!key.startsWith(KEY_PAGE)) {
                continue;
            }
            int position = Integer.parseInt(key.substring(KEY_PAGE.length()));
            Fragment fragment = fragmentManager.getFragment(bundle, key);
            if (fragment != null) {
                while (fragments.size() <= position) {
                    fragments.add(null);
                }
                setShown(fragment, false);
                fragments.set(position, fragment);
            }
        }
    }
}
