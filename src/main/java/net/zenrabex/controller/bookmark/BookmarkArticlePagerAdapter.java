/*
 * Gives the bookmark article pager one ImageBookmarkArticleFragment per headline, built from the
 * headline at that position. The list is held by reference, so the page count follows the caller's
 * list. Because getItemPosition reports every page as gone, a data set change rebuilds all pages.
 */
package net.zenrabex.controller.bookmark;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

import net.zenrabex.model.Headline;

public class BookmarkArticlePagerAdapter extends FragmentStatePagerAdapter {

    private Activity activity;
    private List<Headline> headlines;

    public BookmarkArticlePagerAdapter(FragmentManager fm, Activity activity, List<Headline> headlines) {
        super(fm);
        this.headlines = headlines;
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int i) {
        return ImageBookmarkArticleFragment.newInstance(headlines.get(i));
    }

    @Override
    public int getCount() {
        // An empty list gives a pager with no pages.
        return headlines.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    // Forces the pager to recreate pages whenever the data set changes
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
