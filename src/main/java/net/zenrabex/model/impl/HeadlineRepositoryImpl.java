/*
 * Keeps an in-memory cache of headlines and articles filled from a remote "/headlines" endpoint,
 * and lays those headlines out in display order. refreshHeadlines and refreshPastHeadline send
 * asynchronous GET requests through requestManager. Their callbacks parse the JSON into
 * topHeadline, imageHeadlines, textHeadlines, allHeadlines and allArticles, then notify every
 * registered ModelChangeListener. getHeadlineRecords and getDisplayHeadlines read sorted copies of
 * the image and text maps and interleave them two at a time by update time. requestManager and
 * database are set by context.inject in the constructor, so they exist before any request or
 * bookmark call; bookmarks live in SQLite, and checkedAt is kept in SharedPreferences.
 */
package net.zenrabex.model.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.framework.exception.ApplicationException;
import net.zenrabex.framework.model.ModelChangeEvent;
import net.zenrabex.framework.model.ModelChangeListener;
import net.zenrabex.framework.model.ModelEventType;
import net.zenrabex.framework.net.HttpRequestManager;
import net.zenrabex.framework.net.ResponseProcessor;
import net.zenrabex.framework.utils.DateUtils;
import net.zenrabex.framework.utils.JSONUtils;
import net.zenrabex.framework.utils.Utils;
import net.zenrabex.model.Article;
import net.zenrabex.model.Headline;
import net.zenrabex.model.HeadlineRecord;
import net.zenrabex.model.HeadlineRecordType;
import net.zenrabex.model.HeadlineRepository;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeadlineRepositoryImpl implements HeadlineRepository {

	/**
	 * 見出しを取得する。
	 */
	private static final String HEADLINE_METHOD = "/headlines";

	/**
	 * Appended after HEADLINE_METHOD, giving the "/headlines/view" path that refreshHeadlines
	 * requests.
	 */
	private static final String VIEW_METHOD = "/view";
	
	private static final String DETAIL_METHOD = "/detail";
	/**
	 * Default passed to getLong, so a missing "checkedAt" preference leaves checkedAt null instead
	 * of creating a Date.
	 */
	private static final long NOTHING = -1L;

	/**
	 * Server check time taken from the JSON "checkedAt" field and mirrored in SharedPreferences
	 * under the same key, so it survives a new instance.
	 */
	private Date checkedAt;
	/**
	 * Current top headline. It is null when the server marks the top headline unavailable or as a
	 * topic headline; the layout methods then fall back to the first image headline flagged
	 * isTopHeadline.
	 */
	private Headline topHeadline;

	/**
	 * Iterated by every response callback and by parseHeadlines, so each listener added here
	 * receives both change and error events.
	 */
	List<ModelChangeListener> listeners = new ArrayList<ModelChangeListener>();

	// headlineId, Headline
	private Map<Integer, Headline> imageHeadlines = new HashMap<Integer, Headline>();

	// headlineId, Headline
	private Map<Integer, Headline> textHeadlines = new HashMap<Integer, Headline>();

	// headlineId, Article
	private Map<Integer, Article> allArticles = new HashMap<Integer, Article>();

	// headlineId, Headline
	Map<Integer, Headline> allHeadlines = new HashMap<Integer, Headline>();

	/**
	 * Filled by getHeadlinesBookmark from the database rows, keyed by headlineId; later reads
	 * replace entries with the same id.
	 */
	private Map<Integer, Headline> headlinesBookmark = new HashMap<Integer, Headline>();


	/**
	 * Both fields are assigned by the generated inject adapter when the constructor calls
	 * context.inject(this).
	 */
	@Inject HttpRequestManager requestManager;
	@Inject SQLiteDatabase database;
	private SharedPreferences sharedPreferences;
	private ApplicationContext context;

	/**
	 * Order matters: injection runs first, and sharedPreferences must exist before reGetTime reads
	 * it.
	 */
	public HeadlineRepositoryImpl(final ApplicationContext context) {
		this.context = context;
		context.inject(this);

		sharedPreferences = context.getSharedPreferences(
				HeadlineRepository.class.getSimpleName(), Context.MODE_PRIVATE);

		reGetTime();

	}

	/**
	 * Reloads checkedAt from preferences. A stored 0 gives new Date(0), and an absent key gives
	 * null through the NOTHING default.
	 */
	private void reGetTime() {
		final long checkedAtTime = sharedPreferences.getLong("checkedAt", NOTHING);
		if (checkedAtTime != NOTHING) {
			checkedAt = new Date(checkedAtTime);
		} else {
			checkedAt = null;
		}
	}

	@Override
	public Date getCheckedAt() {
		return checkedAt;
	}

	/**
	 * Returns true when any one of four pieces is missing: checkedAt, topHeadline, or an empty
	 * image or text map. Only a fully populated cache returns false.
	 */
	private boolean isInitialize() {
		if (checkedAt == null) {
			return true;
		}

		if (topHeadline == null) {
			return true;
		}

		if (imageHeadlines.size() == 0) {
			return true;
		}

		if (textHeadlines.size() == 0) {
			return true;
		}

		return false;
	}

	@Override
	public void refreshHeadlines(final boolean getFromCacheFirst) {
		// Elapsed time covers only issuing the asynchronous request, not waiting for the response
		// or parsing it.
		final long start = System.currentTimeMillis();
		try {
			final StringBuilder builder = new StringBuilder();
			builder.append(HEADLINE_METHOD).append(VIEW_METHOD);
			// Re-reads the stored check time so checkedAt matches the preferences before the new
			// response overwrites it.
			reGetTime();

			isInitialize();

			requestManager.asyncGetRequest(builder.toString(), new ResponseProcessor<JSONObject>() {

				@Override
				public void onSuccess(final JSONObject json) {
					try {
						// A malformed response is wrapped in RuntimeException and thrown out of
						// the callback; listeners get no errorOccurred for it.
						parseHeadlines(json);
					} catch (final JSONException e) {
						e.printStackTrace();
						throw new RuntimeException(e);
					}
				}

				@Override
				public void onError(final ApplicationException e) {
					// Network or application errors are passed to each listener in registration
					// order.
					e.printStackTrace();
					for (final ModelChangeListener listener : listeners) {
						listener.errorOccurred(e);
					}

				}
			}, getFromCacheFirst);
		} finally {
			Log.i(getClass().getSimpleName(),
					"refreshHeadlines: " + (System.currentTimeMillis() - start) + "ms");
		}
	}

	/**
	 * 過去の見出しを取得する
	 * @param headlineId
	 */
	@Override
	public void refreshPastHeadline(final int headlineId) {
		final long start = System.currentTimeMillis();
		try {
			final StringBuilder builder = new StringBuilder();
			// For example, headlineId 42 produces the path "/headlines/42".
			builder.append(HEADLINE_METHOD).append("/").append(headlineId);

			requestManager.asyncGetRequest(builder.toString(), new ResponseProcessor<JSONObject>() {

				@Override
				public void onSuccess(final JSONObject json) {
					try {
						final Headline headline = new Headline(json);
						// An unavailable headline stores nothing, but listeners still get a
						// PARTIAL event with a null payload, so a waiting screen is told the
						// request finished.
						if (!headline.isAvailable()) {
							final ModelChangeEvent<?> event = new ModelChangeEvent<Headline>("refreshPastHeadline", ModelEventType.PARTIAL, null);
							for (final ModelChangeListener listener : listeners) {
								listener.modelChanged(event);
							}
							return;
						}

						// A past headline goes only into allHeadlines and allArticles. It never
						// reaches the image or text maps, so the layout methods skip it, while
						// getHeadline still finds it through its last lookup.
						allHeadlines.put(headline.getHeadlineId(), headline);
						parseArticle(json, headline.getHeadlineId());

						final ModelChangeEvent<?> event = new ModelChangeEvent<Headline>(
								"refreshPastHeadline", ModelEventType.PARTIAL,
								null);
						for (final ModelChangeListener listener : listeners) {
							listener.modelChanged(event);
						}

					} catch (final JSONException e) {
						throw new RuntimeException(e);
					}
				}

				@Override
				public void onError(final ApplicationException e) {
					for (final ModelChangeListener listener : listeners) {
						listener.errorOccurred(e);
					}
				}

			});
		} finally {
			Log.i(getClass().getSimpleName(),
					"refreshPastHeadline: " + (System.currentTimeMillis() - start) + "ms");
		}

	}

	/**
	 * getString throws JSONException when "checkedAt" is absent, which happens before any map
	 * changes. commit() writes the preference synchronously before parsing continues.
	 */
	final void parseHeadlines(final JSONObject json) throws JSONException {

		checkedAt = DateUtils.parseDate(json.getString("checkedAt"));

		final SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong("checkedAt", checkedAt.getTime());
		editor.commit();

		// Collects every parsed headline, available or not, and becomes the payload of the final
		// event.
		final List<Headline> needRefresh = new ArrayList<Headline>();

		// Any exception while handling the top headline is printed and swallowed, so the picture
		// and text lists are still parsed.
		try {
			if (JSONUtils.isNotEmpty(json, "topHeadline")) {
				final JSONObject topHeadlineJson = json.getJSONObject("topHeadline");
				final Headline headline = new Headline(topHeadlineJson);

				needRefresh.add(headline);

				// An unavailable top headline clears topHeadline. It is dropped from allHeadlines
				// and allArticles only when it was also in imageHeadlines.
				if (!headline.isAvailable()) {
					topHeadline = null;
					if (imageHeadlines.containsKey(headline.getHeadlineId())) {
						imageHeadlines.remove(headline.getHeadlineId());
						allHeadlines.remove(headline.getHeadlineId());
						allArticles.remove(headline.getHeadlineId());
					}

				} else {
					allHeadlines.put(headline.getHeadlineId(), headline);
					parseArticle(topHeadlineJson, headline.getHeadlineId());
					if (headline.isTopicHeadline()) {
						topHeadline = null;
						if (imageHeadlines.containsKey(headline.getHeadlineId())) {
							imageHeadlines.remove(headline.getHeadlineId());
						}

					} else {
						// When the top headline changes, the previous top is moved back into
						// imageHeadlines and the new one is kept out of that map, so it is not
						// listed twice. For example, old top 5 and new top 9 leave 5 in the map
						// and 9 out of it.
						if (topHeadline != null) {
							if (headline.getHeadlineId() != topHeadline.getHeadlineId()) {
								imageHeadlines.put(topHeadline.getHeadlineId(), topHeadline);
								imageHeadlines.remove(headline.getHeadlineId());
							}
						}
						imageHeadlines.remove(headline.getHeadlineId());

						topHeadline = headline;
					}

				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}

		// Available non-topic picture headlines are added to or replace entries in imageHeadlines,
		// and topic ones are taken out. Unavailable ones are purged from all three maps only if
		// the image map held them.
		if (JSONUtils.isNotEmpty(json, "picHeadlines")) {
			final JSONArray picHeadlineArray = json.getJSONArray("picHeadlines");
			for (int i = 0; i < picHeadlineArray.length(); i++) {
				final JSONObject obj = picHeadlineArray.getJSONObject(i);
				final Headline headline = new Headline(obj);
				needRefresh.add(headline);

				if (!headline.isAvailable()) {
					if (imageHeadlines.containsKey(headline.getHeadlineId())) {
						imageHeadlines.remove(headline.getHeadlineId());
						allHeadlines.remove(headline.getHeadlineId());
						allArticles.remove(headline.getHeadlineId());
					}
				} else {
					allHeadlines.put(headline.getHeadlineId(), headline);
					parseArticle(obj, headline.getHeadlineId());
					if (headline.isTopicHeadline()) {
						if (imageHeadlines.containsKey(headline.getHeadlineId())) {
							imageHeadlines.remove(headline.getHeadlineId());
						}
					} else {
						imageHeadlines.put(headline.getHeadlineId(), headline);
					}
				}
			}
		}

		// Mirrors the picture-list rules, using textHeadlines instead of imageHeadlines.
		if (JSONUtils.isNotEmpty(json, "noPicHeadlines")) {
			final JSONArray noPicHeadlineArray = json.getJSONArray("noPicHeadlines");
			for (int i = 0; i < noPicHeadlineArray.length(); i++) {
				final JSONObject obj = noPicHeadlineArray.getJSONObject(i);
				final Headline headline = new Headline(obj);
				needRefresh.add(headline);

				if (!headline.isAvailable()) {
					if (textHeadlines.containsKey(headline.getHeadlineId())) {
						textHeadlines.remove(headline.getHeadlineId());
						allHeadlines.remove(headline.getHeadlineId());
						allArticles.remove(headline.getHeadlineId());
					}
				} else {
					allHeadlines.put(headline.getHeadlineId(), headline);
					parseArticle(obj, headline.getHeadlineId());
					if (headline.isTopicHeadline()) {
						if (textHeadlines.containsKey(headline.getHeadlineId())) {
							textHeadlines.remove(headline.getHeadlineId());
						}
					} else {
						textHeadlines.put(headline.getHeadlineId(), headline);
					}
				}
			}
		}

		// When the response contains no headline at all, no event is sent, although checkedAt has
		// already been updated and saved.
		if (needRefresh.size() == 0) {
			return;
		}

		final ModelChangeEvent<Headline> result = new ModelChangeEvent<Headline>("refreshHeadlines", ModelEventType.PARTIAL, needRefresh);
		for (final ModelChangeListener listener : listeners) {
			listener.modelChanged(result);
		}

	}

	/**
	 * Builds the Article from the same JSON object as its Headline and replaces any earlier
	 * article under that id.
	 */
	final void parseArticle(final JSONObject json, final int headlineId) throws JSONException {
		final Article article = new Article(json);
		allArticles.put(headlineId, article);
	}

	/* (non-Javadoc)
	 * @see net.zenrabex.model.HeadlineRepository#getHeadline(int)
	 */
	@Override
	public Headline getHeadline(final int headlineId) {
		// Looks up in priority order: the top headline, then the image map, the text map, and
		// finally allHeadlines, which also holds past headlines.
		if (topHeadline != null && topHeadline.getHeadlineId() == headlineId) {
			return topHeadline;
		}

		if (imageHeadlines != null && imageHeadlines.containsKey(headlineId)) {
			return imageHeadlines.get(headlineId);
		}

		if (textHeadlines != null && textHeadlines.containsKey(headlineId)) {
			return textHeadlines.get(headlineId);
		}

		if (allHeadlines != null && allHeadlines.containsKey(headlineId)) {
			return allHeadlines.get(headlineId);
		}

		return null;
	}

	/* (非 Javadoc)
	 * @see net.zenrabex.model.HeadlineRepository#getArticle(int)
	 */
	@Override
	public Article getArticle(final int headlineId){
		return allArticles.get(headlineId);
	}

	/**
	 * ソート後の画像見出しを返す。
	 * @return
	 */
	private List<Headline> getImageHeadlines() {
		// Sorts a copy by Headline's natural ordering, so the poll calls in the layout methods
		// never change the map.
		final ArrayList<Headline> clone = new ArrayList<Headline>(imageHeadlines.values());
		Collections.sort(clone);
		return clone;
	}

	/**
	 * ソート後のテキスト見出しを返す。
	 * @return
	 */
	private List<Headline> getTextHeadlines() {
		final ArrayList<Headline> clone = new ArrayList<Headline>(textHeadlines.values());
		Collections.sort(clone);
		return clone;
	}

	@Override
	public List<HeadlineRecord> getHeadlineRecords(final HeadlineRecord pastHeadlineRecord) {

		final List<HeadlineRecord> result = new ArrayList<HeadlineRecord>();

		// Working queues; each poll below removes the head, so every headline is placed at most
		// once.
		final LinkedList<Headline> linkedImageHeadlines = new LinkedList<Headline>(getImageHeadlines());
		final LinkedList<Headline> linkedTextHeadlines = new LinkedList<Headline>(getTextHeadlines());
		final List<Headline> topHeadlines = new ArrayList<Headline>();

		// 見出し（Top）を作成
		if (topHeadline == null) {
			// Fallback top: the first image headline flagged isTopHeadline is taken out of the
			// queue. The break right after remove stops the for-each iterator from being used
			// after the list changed.
			for (final Headline headline : linkedImageHeadlines) {
				if (headline.isTopHeadline()) {
					topHeadlines.add(headline);
					linkedImageHeadlines.remove(headline);
					break;
				}
			}
		} else {
			topHeadlines.add(topHeadline);
		}

		// The top record gets the top headline plus four more image headlines when
		// pastHeadlineRecord is null, otherwise three. poll returns null on an empty queue, so a
		// short queue adds null entries.
		topHeadlines.add(linkedImageHeadlines.poll());

		if (pastHeadlineRecord == null) {
			topHeadlines.add(linkedImageHeadlines.poll());
		}

		topHeadlines.add(linkedImageHeadlines.poll());
		topHeadlines.add(linkedImageHeadlines.poll());

		final HeadlineRecord topRecord = new HeadlineRecord();
		topRecord.setHeadlineRecordType(HeadlineRecordType.HEADLINE_TOP);
		topRecord.setTopHeadlines(topHeadlines);
		result.add(topRecord);

		int count = 0;

		// Runs while either queue holds at least two items. For example, 1 image and 3 text give
		// one text record; then 1 image and 1 text are left, the loop ends, and both are dropped.
		while (canAddHeadlines(linkedImageHeadlines, linkedTextHeadlines)) {
			final List<Headline> headlines = new ArrayList<Headline>();
			// 画像が足りないとき
			if (linkedImageHeadlines.size() < 2) {
				headlines.add(linkedTextHeadlines.poll());
				headlines.add(linkedTextHeadlines.poll());
				final HeadlineRecord textRecord = new HeadlineRecord();
				textRecord.setHeadlineRecordType(HeadlineRecordType.HEADLINE_TEXT);
				textRecord.setTextHeadlines(headlines);
				result.add(textRecord);
				continue;
			}

			// テキストが足りないとき
			if (linkedTextHeadlines.size() < 2) {
				/* ADS */
				result.add(addImagesHeadlineRecord(count, linkedImageHeadlines));
				count++;
				continue;
			}

			final Headline imageHeadline = linkedImageHeadlines.getFirst();
			final Headline textHeadline = linkedTextHeadlines.getFirst();

			// The text pair is placed only when its first item is strictly newer; a tie places the
			// image pair.
			if (textHeadline.getUpdatedAt().compareTo(imageHeadline.getUpdatedAt()) >= 1) {
				headlines.add(linkedTextHeadlines.poll());
				headlines.add(linkedTextHeadlines.poll());
				final HeadlineRecord textRecord = new HeadlineRecord();
				textRecord.setHeadlineRecordType(HeadlineRecordType.HEADLINE_TEXT);
				textRecord.setTextHeadlines(headlines);
				// テキスト追加
				result.add(textRecord);

			} else {
				/* ADS */
				result.add(addImagesHeadlineRecord(count, linkedImageHeadlines));
				count++;
			}

		}

		return result;

	}

	/**
	 * 画像見出し2つのレコードを返す。
	 * 日本語端末では4回ごとに広告レコードを返す。
	 * @param imageCount
	 * @param linkedImageHeadlines
	 * @return
	 */
	private HeadlineRecord addImagesHeadlineRecord(final int imageCount, final LinkedList<Headline> linkedImageHeadlines) {
		final List<Headline> headlines = new ArrayList<Headline>();
		final HeadlineRecord imageRecord = new HeadlineRecord();

		// On a Japanese-language device, calls with count 0, 4, 8 and so on return an ad record
		// without polling. Counts 0 to 4 give: ad, image, image, image, ad.
		if (Utils.isDeviceJapaneseLanguage() && imageCount % 4 == 0) {
			final HeadlineRecord adsRecord = new HeadlineRecord();
			adsRecord.setHeadlineRecordType(HeadlineRecordType.HEADLINE_ADS);
			return adsRecord;
		}

		headlines.add(linkedImageHeadlines.poll());
		headlines.add(linkedImageHeadlines.poll());
		imageRecord.setHeadlineRecordType(HeadlineRecordType.HEADLINE_IMAGE);
		imageRecord.setImageHeadlines(headlines);

		return imageRecord;
	}

	/**
	 * 2枚の画像
	 * 4回ごとに画像1枚とADSを入れる
	 * @param imageCount
	 * @param linkedImageHeadlines
	 * @return
	 */
	private HeadlineRecord checkAddImageAndAds(final int imageCount, final LinkedList<Headline> linkedImageHeadlines) {
		final List<Headline> headlines = new ArrayList<Headline>();
		final HeadlineRecord imageRecord = new HeadlineRecord();
		// When imageCount is a multiple of 4, one real image is paired with a placeholder Headline
		// marked as an ad and the record is HEADLINE_IMAGE_ADS; otherwise two images are taken.
		if (imageCount%4 == 0) {
			headlines.add(linkedImageHeadlines.poll());
			final Headline headline = new Headline();
			headline.setAdsHeadline(true);
			headlines.add(headline);

			imageRecord.setHeadlineRecordType(HeadlineRecordType.HEADLINE_IMAGE_ADS);
		} else {
			headlines.add(linkedImageHeadlines.poll());
			headlines.add(linkedImageHeadlines.poll());
			imageRecord.setHeadlineRecordType(HeadlineRecordType.HEADLINE_IMAGE);
		}
		imageRecord.setImageHeadlines(headlines);

		return imageRecord;
	}


	/**
	 * 表示用の見出しを返す。
	 *
	 * @return
	 */
	@Override
	public List<Headline> getDisplayHeadlines(final boolean includedAdvertise) {
		// Builds a flat list that mirrors getHeadlineRecords. includedAdvertise true skips one
		// image poll, the same way a non-null pastHeadlineRecord does.
		final List<Headline> result = new ArrayList<Headline>();

		final LinkedList<Headline> linkedImageHeadlines = new LinkedList<Headline>(getImageHeadlines());
		final LinkedList<Headline> linkedTextHeadlines = new LinkedList<Headline>(getTextHeadlines());

		// 見出し（Top）を作成

		if (topHeadline == null) {
			for (final Headline headline : linkedImageHeadlines) {
				if (headline.isTopHeadline()) {
					result.add(headline);
					linkedImageHeadlines.remove(headline);
					break;
				}
			}
		} else {
			result.add(topHeadline);

		}

		result.add(linkedImageHeadlines.poll());
		if (!includedAdvertise) {
			result.add(linkedImageHeadlines.poll());
		}

		result.add(linkedImageHeadlines.poll());
		result.add(linkedImageHeadlines.poll());

		/* 全ての見出しを、画像・テキストの新しい方から2つずつ追加する。 */
		while (linkedImageHeadlines.size() > 0 || linkedTextHeadlines.size() > 0) {

			if (linkedImageHeadlines.size() == 0) {
				result.add(linkedTextHeadlines.poll());
				result.add(linkedTextHeadlines.poll());
				continue;
			}

			if (linkedTextHeadlines.size() == 0) {
				result.add(linkedImageHeadlines.poll());
				result.add(linkedImageHeadlines.poll());
				continue;
			}

			final Headline imageHeadline = linkedImageHeadlines.getFirst();
			final Headline textHeadline = linkedTextHeadlines.getFirst();

			if (textHeadline.getUpdatedAt().compareTo(imageHeadline.getUpdatedAt()) >= 1) {
				result.add(linkedTextHeadlines.poll());
				result.add(linkedTextHeadlines.poll());

			} else {
				result.add(linkedImageHeadlines.poll());
				result.add(linkedImageHeadlines.poll());
			}
		}

		return result;
	}

	/**
	 * True when another two-item record can be built from either queue.
	 */
	private boolean canAddHeadlines(final List<Headline> linkedImageHeadlines,
			final List<Headline> linkedTextHeadlines) {
		if (linkedImageHeadlines.size() >= 2 || linkedTextHeadlines.size() >= 2) {
			return true;
		}
		return false;
	}


	@Override
	public void addModelChangedListener(final ModelChangeListener listener) {
		final long start = System.currentTimeMillis();
		try {
			// ArrayList allows duplicates, so a listener added twice is notified twice; remove
			// takes out one occurrence per call.
			listeners.add(listener);
		} finally {
			Log.i(getClass().getSimpleName(),
					"addModelChangedListener: " + (System.currentTimeMillis() - start) + "ms");
		}

	}

	@Override
	public void removeModelChangedListener(final ModelChangeListener listener) {
		final long start = System.currentTimeMillis();
		try {
			listeners.remove(listener);
		} finally {
			Log.i(getClass().getSimpleName(),
					"removeModelChangedListener: " + (System.currentTimeMillis() - start) + "ms");
		}
	}

	@Override
	public List<Headline> getHeadlinesBookmark() {
		// This local list hides the field of the same name; each row is both cached in the field
		// map and returned. On an exception, the rows read so far are returned.
		final List<Headline> headlinesBookmark = new ArrayList<Headline>();
		try {
			final Cursor cursor = database.rawQuery(Headline.SELECT_TABLE, null);
			if (cursor.moveToFirst()) {
				do {
					final Headline headline = new Headline(cursor);
					this.headlinesBookmark.put(headline.getHeadlineId(), headline);
					headlinesBookmark.add(headline);
				} while (cursor.moveToNext());
			}
			if (null != cursor) {
				cursor.close();
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}

		return headlinesBookmark;
	}

	@Override
	public void bookmarkHeadline(final Headline headline) {
		final long start = System.currentTimeMillis();
		try {
			// The Headline writes itself to the database; this method only adds timing.
			headline.save(database);
		} finally {
			Log.i(getClass().getSimpleName(),
					"bookmarkHeadline: " + (System.currentTimeMillis() - start) + "ms");
		}
	}

	@Override
	public int unBookmarkHeadline(final Headline headline) {
		// Returns the number of rows deleted, which is 0 when the headline was not bookmarked.
		return database.delete(Headline.TABLE_NAME,
				"headlineId = ?",
				new String[] {Integer.toString(headline.getHeadlineId())}
				);
	}

	@Override
	public boolean isBookmark(final Headline headline) {
		final String query = "Select * from " + Headline.TABLE_NAME + " where headlineId = "
				+ "'" + headline.getHeadlineId() + "'";
		// Reports true when at least one row has a matching headlineId. The cursor is closed on
		// both branches.
		final Cursor cursor = database.rawQuery(query, null);
		if (cursor.getCount() <= 0) {
			cursor.close();
			return false;
		}
		cursor.close();
		return true;
	}

}
