/*
 * Turns a list of headlines into one article fragment per page for a ViewPager; the class keeps a
 * reference to the list it is given. Each page receives its next and previous headlines and
 * becomes a text or image fragment depending on whether the headline has an image URL, with the
 * hosting activity attached as bookmark listener.
 */
package net.zenrabex.controller.article;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

import net.zenrabex.framework.utils.StringUtils;
import net.zenrabex.model.Headline;

public class ArticlePagerAdapter extends FragmentStatePagerAdapter {
	private List<Headline> headlines;
	private Activity activity;

	public ArticlePagerAdapter(FragmentManager fm, Activity activity, List<Headline> headlines) {
		super(fm);
		this.headlines = headlines;
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		// Positions at or past the end return null instead of indexing out of range;
		// instantiateItem applies the same bound.
		if (position >= headlines.size()) {
			return null;
		}

		Headline headline = headlines.get(position);
		if (headline == null) {
			ArticleFragment fragment = TextArticleFragment.newInstance(headline);
			fragment.setBookmarkHeadlineListener((ArticleFragment.BookmarkHeadlineListener) activity);
			return fragment;
		}

		Headline headlineNext = null;
		// In a list of three, position 0 gets only a next headline, position 2 only a previous
		// one, and position 1 both.
		if (position < headlines.size() - 1) {
			headlineNext = headlines.get(position + 1);
		}

		Headline headlinePrev = null;
		if (position > 0) {
			headlinePrev = headlines.get(position - 1);
		}

		ArticleFragment articleFragment;
		if (StringUtils.isEmpty(headline.getImageUrl())) {
			articleFragment = TextArticleFragment.newInstance(headline, headlineNext, headlinePrev);
		} else {
			articleFragment = ImageArticleFragment.newInstance(headline, headlineNext, headlinePrev);
		}

		if (articleFragment != null) {
			// The activity passed in must implement BookmarkHeadlineListener, or this cast throws.
			articleFragment.setBookmarkHeadlineListener((ArticleFragment.BookmarkHeadlineListener) activity);
		}

		return articleFragment;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (position < headlines.size()) {
			return super.instantiateItem(container, position);
		} else {
			return null;
		}
	}

	@Override
	public int getCount() {
		return headlines.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes every notifyDataSetChanged rebuild all pages, which is how the
		// activity's font and background changes reach articles already on screen.
		return POSITION_NONE;
	}
}
