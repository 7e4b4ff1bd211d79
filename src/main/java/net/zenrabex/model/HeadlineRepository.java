/*
 * Contract for headline access: lookups by id, refresh requests, display and bookmark lists, and
 * registration of change listeners. Its listener methods use the raw ModelChangeListener type,
 * unlike the Help-typed ones in HelpRepository.
 */
package net.zenrabex.model;

import java.util.Date;
import java.util.List;

import net.zenrabex.framework.model.ModelChangeListener;

public interface HeadlineRepository {

	public Article getArticle(int headlineId);

	public Headline getHeadline(int headlineId);

	public Date getCheckedAt();
	
	public void refreshHeadlines(boolean isForceLoad);
	
	public void refreshPastHeadline(int headlineId);
	
	public List<Headline> getDisplayHeadlines(boolean isTopOnly);
	
	public List<HeadlineRecord> getHeadlineRecords(HeadlineRecord adsHeadline);
	
	public List<Headline> getHeadlinesBookmark();

	public void bookmarkHeadline(Headline headline);

	/**
	 * Returns an int, unlike bookmarkHeadline; its meaning is left to implementations.
	 */
	public int unBookmarkHeadline(Headline headline);

	public boolean isBookmark(Headline headline);
	
	public void addModelChangedListener(ModelChangeListener listener);
	
	public void removeModelChangedListener(ModelChangeListener listener);
}
