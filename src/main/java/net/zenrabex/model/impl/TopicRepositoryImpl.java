/*
 * Keeps an in-memory cache of news topics, per-topic headlines and their articles, filled from
 * asynchronous HTTP GETs and announced to registered listeners. refreshTopics and
 * refreshTopicHeadlines send requests through the injected HttpRequestManager, and their success
 * callbacks pass the JSON to parseTopics and parseTopicHeadlines, which rebuild the collections
 * and then fire ModelChangeEvents. Headline parsing also stores the server's check time in
 * SharedPreferences, which the constructor reads back on the next start. Getters read the cached
 * maps, so they give empty lists or null until the matching refresh has completed.
 */
package net.zenrabex.model.impl;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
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
import net.zenrabex.framework.utils.MLog;
import net.zenrabex.model.Article;
import net.zenrabex.model.Headline;
import net.zenrabex.model.Topic;
import net.zenrabex.model.TopicRepository;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ニュース情報を一括で管理するクラス
 * 
 */
public class TopicRepositoryImpl implements TopicRepository {

	/**
	 * オブジェクトなし
	 */
	private static final long NOTHING = -1;

	/**
	 * ニュース情報取得用URL
	 */
	private static final String TOPICS_METHOD = "/topics";

	/**
	 * トピックごとのヘッドラインを取得する為のメソッド
	 */
	private static final String HEADLINE_VIEW_METHOD = "/headlines/view";

	/**
	 * コンテキスト
	 */
	private ApplicationContext context;

	/**
	 * Left package-visible because the injection adapter assigns this field directly in
	 * injectMembers; it stays null until context.inject runs in the constructor.
	 */
	@Inject
	HttpRequestManager requestManager;

	/**
	 * トピックごとのトップのヘッドラインをトピックIDで管理する
	 */
	private Map<Integer, Headline> topicTopHeadlines = new HashMap<Integer, Headline>();

	/**
	 * トピックごとのヘッドラインをトピックIDで管理する
	 * トピックID配下の｛ヘッドラインID-ヘッドライン｝のリストでヘッドラインを管理する
	 */
	private Map<Integer, Map<Integer, Headline>> topicHeadlines = new HashMap<Integer, Map<Integer, Headline>>();

	/**
	 * トピックごとのソート済みヘッドラインをトピックIDで管理する
	 */
	private Map<Integer, List<Headline>> sortedHeadlines = new HashMap<Integer, List<Headline>>();

	/**
	 * Articleをヘッドラインで管理する
	 */
	private Map<Integer, Article> allArticles = new HashMap<Integer, Article>();

	/**
	 * Receives both topic refresh events and the errors from either refresh method, including
	 * headline requests.
	 */
	List<ModelChangeListener<Topic>> topicListeners = new ArrayList<ModelChangeListener<Topic>>();

	/**
	 * Receives only successful headline refresh events; headline request errors go to
	 * topicListeners instead.
	 */
	private List<ModelChangeListener<Headline>> headlineListener = new ArrayList<ModelChangeListener<Headline>>();

	/**
	 * 削除フラグがFALSEのトピックのみ保持する
	 */
	private List<Topic> topics = new ArrayList<Topic>();

	/**
	 * 削除フラグにかかわらずすべてのトピックを保持する
	 */
	private List<Topic> allTopics = new ArrayList<Topic>();

	/**
	 * 記事チェック時間
	 */
	private Date checkedAt;

	/**
	 * Preferences file named after the TopicRepository interface's simple name; it holds only the
	 * "checkedAt" timestamp in milliseconds.
	 */
	private SharedPreferences sharedPreferences;

	/**
	 * コンストラクタ
	 * 
	 * @param context
	 *            コンテキスト
	 */
	public TopicRepositoryImpl(ApplicationContext context) {
		// 依存オブジェクトを注入する
		this.context = context;
		// Must come before any refresh call, because requestManager is filled only by this
		// injection.
		this.context.inject(this);

		// sharedPreferencesファイルを管理
		this.sharedPreferences = context.getSharedPreferences(TopicRepository.class.getSimpleName(),
				Context.MODE_PRIVATE);
		// 記事チェック時間取得
		long time = this.sharedPreferences.getLong("checkedAt", NOTHING);
		// NOTHING (-1) marks a never-saved value, so checkedAt stays null until the first headline
		// response is parsed.
		if (time != NOTHING) {
			checkedAt = new Date(time);
		}
	}

	@Override
	public List<Topic> getTopics() {
		// 初回起動時は値がないので、空のリストを返す
		if (this.topics == null) {
			return new ArrayList<Topic>();
		}
		// Returns the internal list itself rather than a copy, so a caller sees it cleared and
		// refilled in place by each later parseTopics.
		return this.topics;
	}

	/**
	 * トピックデータを更新する
	 */
	@Override
	public void refreshTopics() {
		MLog.d("refreshTopicHeadlines -- METHOD :" + TOPICS_METHOD);
		// The request is asynchronous; this method returns at once and the collections change only
		// when onSuccess runs.
		requestManager.asyncGetRequest(TOPICS_METHOD, new ResponseProcessor<JSONObject>() {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					parseTopics(response);
				} catch (JSONException e) {
					// A malformed response is rethrown unchecked, so listeners get no event or
					// error callback for it.
					throw new RuntimeException(e);
				}
			}

			@Override
			public void onError(ApplicationException ex) {
				for (ModelChangeListener<Topic> listener : topicListeners) {
					listener.errorOccurred(ex);
				}
			}
		});
	}

	/**
	 * トピック情報のJSONオブジェクトからリストを生成する
	 * 
	 * @param json
	 *            トピック情報のJSONオブジェクト
	 */
	final void parseTopics(JSONObject json) throws JSONException {
		// Both lists are emptied before the array is read, so a response without a "topics" array
		// leaves them empty.
		this.topics.clear();
		this.allTopics.clear();
		List<Topic> updatedTopics = new ArrayList<Topic>();

		JSONArray topicArray = json.getJSONArray("topics");
		for (int i = 0; i < topicArray.length(); i++) {
			JSONObject jsonObj = topicArray.getJSONObject(i);
			Topic topic = new Topic(jsonObj);

			// 表示対象のトピックのみ保持する
			if (topic.isDisplayed()) {
				// Example: three topics with one not displayed gives topics of size 2, while
				// allTopics and the event both hold 3.
				this.topics.add(topic);
			}

			// トピックを追加
			this.allTopics.add(topic);
			updatedTopics.add(topic);
		}

		// モデル変更イベントを生成
		ModelChangeEvent<Topic> mEvent = new ModelChangeEvent<Topic>("TopicRefresh",
				ModelEventType.PARTIAL, updatedTopics);
		for (ModelChangeListener<Topic> topicListener : topicListeners) {
			topicListener.modelChanged(mEvent);
		}
	}

	/**
	 * 指定されたトピックのヘッドラインデータを更新する
	 * 
	 * @param topicId
	 *            トピックID
	 */
	@Override
	public void refreshTopicHeadlines(final int topicId,final boolean getFromCacheFirst) {
		// For topicId 5 the path is "/topics/5/headlines/view"; getFromCacheFirst is passed
		// through to the request manager unchanged.
		requestManager.asyncGetRequest(TOPICS_METHOD + "/" + topicId + HEADLINE_VIEW_METHOD, new ResponseProcessor<JSONObject>() {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					parseTopicHeadlines(response, topicId);
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}
			}

			@Override
			public void onError(ApplicationException ex) {
				for (ModelChangeListener<Topic> listener : topicListeners) {
					listener.errorOccurred(ex);
				}
			}
		},getFromCacheFirst);

	}

	/**
	 * ソート済みのヘッドラインのリストを返す
	 * 
	 * @param topicId
	 *            トピックID
	 * @return ヘッドラインのリスト
	 */
	@Override
	public List<Headline> getSortedHeadlines(int topicId) {
		// 初回起動時は値がないので、空のリストを返す
		if (this.sortedHeadlines.get(topicId) == null) {
			return new ArrayList<Headline>();
		}
		// Returns a copy, so callers can change the list without touching the cached order.
		return new ArrayList<Headline>(this.sortedHeadlines.get(topicId));

	}

	/**
	 * 指定したトピックのトップニュースを返す
	 * 
	 * @param topicId
	 *            トピックID
	 * @return トップニュース
	 */
	private Headline getTopHeadline(int topicId) {
		return topicTopHeadlines.get(topicId);
	}

	/**
	 * 指定したトピックのトップニュース以外のニュースリストを返す
	 * 
	 * @param topicId
	 *            トピックID
	 * @return トップニュース以外のニュースのリスト
	 */
	private List<Headline> getHeadlines(int topicId) {
		// 初回起動時は値がないので、空のリストを返す
		List<Headline> headlines = new ArrayList<Headline>();
		if (topicHeadlines.get(topicId) != null) {
			// Orders by Headline's natural ordering, not by the order in the JSON array.
			headlines = new ArrayList<Headline>(topicHeadlines.get(topicId).values());
			Collections.sort(headlines);
		}

		return headlines;
	}

	/**
	 * 指定したトピックのヘッドラインのJSONオブジェクトからリストを生成する
	 * 
	 * @param json
	 *            ヘッドラインのJSONオブジェクト
	 * @param topicId
	 *            トピックID
	 */
	final void parseTopicHeadlines(JSONObject json, int topicId) throws JSONException {
		// The timestamp is parsed and committed before any headline is read, so it is updated even
		// when later parsing fails.
		this.checkedAt = DateUtils.parseDate(json.getString("checkedAt"));
		SharedPreferences.Editor editor = this.sharedPreferences.edit();
		editor.putLong("checkedAt", this.checkedAt.getTime());
		editor.commit();

		// モデル変更イベントを受け取るための変数
		List<Headline> updatedHeadlines = new ArrayList<Headline>();
		// 読み込み前に、該当トピックIDをキーとする値をクリアする
		topicTopHeadlines.remove(topicId);
		// Clearing first means a response without "topicHeadlines" leaves the topic with no
		// headline map, and getHeadlines then returns an empty list.
		topicHeadlines.remove(topicId);

		// トップのヘッドラインを解析する
		if (JSONUtils.isNotEmptyAndZero(json, "topicTopHeadline")) {
			JSONObject objTopicTopHeadline = json.getJSONObject("topicTopHeadline");
			Headline topHeadline = new Headline(objTopicTopHeadline);

			// 取得したDTOが表示・終了状態か否か判定する
			if (topHeadline.isAvailable()) {
				// コレクションにヘッドラインを追加する
				this.topicTopHeadlines.put(topicId, topHeadline);
				// 記事を解析し、コレクションに追加
				this.parseArticle(objTopicTopHeadline, topHeadline.getHeadlineId());

				// The event list holds the top headline first, then the array's available
				// headlines in JSON order, unsorted.
				updatedHeadlines.add(topHeadline);
			}

		}

		// 関連する記事リストを解析する
		if (JSONUtils.isNotEmpty(json, "topicHeadlines")) {
			// ヘッドラインIDをキーとする
			Map<Integer, Headline> headlines = new HashMap<Integer, Headline>();
			JSONArray arrHeadline = json.getJSONArray("topicHeadlines");

			for (int i = 0; i < arrHeadline.length(); i++) {
				JSONObject objTopicHeadline = arrHeadline.getJSONObject(i);
				Headline topicHeadline = new Headline(objTopicHeadline);

				// 取得したDTOが表示・終了状態か否か判定する
				if (topicHeadline.isAvailable()) {
					// ヘッドラインコレクションにヘッドラインを追加する
					headlines.put(topicHeadline.getHeadlineId(), topicHeadline);
					// 記事を解析し、コレクションに追加
					this.parseArticle(objTopicHeadline, topicHeadline.getHeadlineId());

					updatedHeadlines.add(topicHeadline);
				}
			}

			// Headlines with the same ID overwrite each other here, though each copy is still
			// added to updatedHeadlines.
			topicHeadlines.put(topicId, headlines);

		}

		// ソートされたヘッドラインのリストを更新する
		this.refreshSortedHeadlines(topicId);

		// モデル変更イベントを生成
		ModelChangeEvent<Headline> mEvent = new ModelChangeEvent<Headline>("refreshTopicHeadlines",
				ModelEventType.PARTIAL, updatedHeadlines);

		for (ModelChangeListener<Headline> topicHeadlineChangeListener : headlineListener) {
			topicHeadlineChangeListener.modelChanged(mEvent);
		}
	}

	/**
	 * 記事を解析し、Articleマップを更新する
	 * 
	 * @param jsonObject
	 *            記事JSONオブジェクト
	 * @param headlineId
	 *            ヘッドラインID
	 */
	private void parseArticle(JSONObject jsonObject, int headlineId) throws JSONException {
		Article article = new Article(jsonObject);
		// Articles are keyed by headline ID across all topics and are never removed, so articles
		// from earlier loads stay readable.
		this.allArticles.put(headlineId, article);
	}

	/**
	 * ソートされたヘッドラインのリストを更新する
	 * 
	 * @param topicId
	 *            トピックID
	 */
	private void refreshSortedHeadlines(int topicId) {
		List<Headline> headlines = new ArrayList<Headline>();
		if (getTopHeadline(topicId) != null) {
			// トップのヘッドラインが存在する場合のみ追加する
			headlines.add(getTopHeadline(topicId));
		}
		// Example: top headline T and others B, A that sort to A, B give [T, A, B]; without a top
		// headline the list is just [A, B].
		headlines.addAll(getHeadlines(topicId));

		this.sortedHeadlines.put(topicId, headlines);
	}

	/**
	 * ニュースデータ取得日時を取得する
	 * 
	 * @return 取得時間
	 */
	@Override
	public Date getCheckedAt() {
		// Null until a stored value is found at construction or a headline response has been
		// parsed.
		return this.checkedAt;
	}

	/**
	 * 記事を取得する
	 * 
	 * @param headlineId
	 *            ヘッドラインID
	 * @return 記事DTO
	 */
	@Override
	public Article getArticle(int headlineId) {
		// Returns null for a headline ID that no parsed response has contained.
		return this.allArticles.get(headlineId);
	}

	@Override
	public void addTopicModelChangedListener(ModelChangeListener<Topic> listener) {
		// Duplicates are allowed, so a listener added twice is notified twice per event.
		topicListeners.add(listener);
	}

	@Override
	public void removeTopicModelChangedListener(ModelChangeListener<Topic> listener) {
		// Removes only the first matching entry; a listener that adds or removes listeners inside
		// a callback makes the notifying for-each loop throw ConcurrentModificationException.
		topicListeners.remove(listener);
	}

	@Override
	public void addHeadlineModelChangedListener(ModelChangeListener<Headline> listener) {
		// Same list rules as the topic listeners: duplicates notified repeatedly, one entry
		// removed per call.
		headlineListener.add(listener);
	}

	@Override
	public void removeHeadlineModelChangedListener(ModelChangeListener<Headline> listener) {
		headlineListener.remove(listener);
	}
}
