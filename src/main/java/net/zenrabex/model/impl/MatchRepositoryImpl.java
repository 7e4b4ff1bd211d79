/*
 * Caches matches per round and tracks the server's last checkedAt time, notifying listeners of
 * each refresh. refreshMatches requests one round's matches asynchronously. parseMatches then
 * builds a map keyed by match id, stores it under the round id, sends a PARTIAL event with the new
 * matches and saves checkedAt to shared preferences. The constructor restores checkedAt from those
 * preferences, so getCheckedAt keeps its value across restarts. getMatches returns a copy of one
 * round's cached matches.
 */
package net.zenrabex.model.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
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
import net.zenrabex.model.Match;
import net.zenrabex.model.MatchRepository;
import net.zenrabex.model.RoundRepository;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchRepositoryImpl implements MatchRepository {

	/**
	 * Request path suffix for matches
	 */
	private static final String MATCH_METHOD = "/matches";

	/**
	 * Http request manager
	 */
	@Inject
	HttpRequestManager requestManager;

	/**
	 * Listeners
	 */
	List<ModelChangeListener> listeners = new ArrayList<ModelChangeListener>();

	/**
	 * Maximum number of rounds kept in the match cache
	 */
	private static final int MATCH_MAX = 270;

	/**
	 * Shared Preferences
	 */
	private SharedPreferences sharedPreferences;

	/**
	 * getLong returns this sentinel when nothing is stored, and a stored value equal to it is also
	 * treated as absent.
	 */
	private static final long NOTHING = -1L;

	/**
	 * Checked At
	 */
	private Date checkedAt;

	/**
	 * Request path prefix for rounds
	 */
	private static final String ROUND_METHOD = "/rounds/";

	/**
	 * ApplicationContext
	 */
	private ApplicationContext context;

	/**
	 * List of Match Map
	 */
	private Map<Integer, Map<Integer, Match>> matches;

	/**
	 * Constructor
	 * @param context
	 */
	public MatchRepositoryImpl(ApplicationContext context) {
		this.context = context;
		context.inject(this);
		// The preferences file name comes from RoundRepository's simple name rather than this
		// class's own name.
		sharedPreferences = context.getSharedPreferences(RoundRepository.class.getSimpleName(), Context.MODE_PRIVATE);
		long value = sharedPreferences.getLong("checkedAt", NOTHING);
		if (value != NOTHING) {
			checkedAt = new Date(value);
		}
		// This map keeps insertion order and drops its oldest round once a put makes it larger
		// than MATCH_MAX. For example, putting the 271st distinct round removes the first round
		// inserted. Putting a round that is already present keeps its original position.
		matches = new LinkedHashMap<Integer, Map<Integer, Match>>() {
			@Override
			protected boolean removeEldestEntry(Map.Entry<Integer, Map<Integer, Match>> eldest) {
				return size() > MATCH_MAX;
			}
		};
	}

	public void addModelChangedListener(ModelChangeListener listener) {
		long start = System.currentTimeMillis();
		try {
			listeners.add(listener);
		} finally {
			// log the execution time of the call
			Log.i(getClass().getSimpleName(), "addModelChangedListener: " + (System.currentTimeMillis() - start) + "ms");
		}
	}

	public void refreshMatches(final int roundId, boolean getFromCacheFirst) {
		long start = System.currentTimeMillis();
		try {
			// The path joins the round prefix, the id and the suffix, so roundId 5 gives
			// /rounds/5/matches. getFromCacheFirst is passed to the request manager unchanged.
			requestManager.asyncGetRequest(ROUND_METHOD + roundId + "/matches", new ResponseProcessor<JSONObject>() {

				public void onSuccess(JSONObject response) {
					try {
						parseMatches(response, roundId);
					} catch (JSONException e) {
						throw new RuntimeException(e);
					}
				}

				public void onError(ApplicationException e) {
					for (ModelChangeListener listener : listeners) {
						listener.errorOccurred(e);
					}
				}
			}, getFromCacheFirst);
		} finally {
			Log.i(getClass().getSimpleName(), "refreshMatches: " + (System.currentTimeMillis() - start) + "ms");
		}
	}

	final void parseMatches(JSONObject response, int roundId) throws JSONException {
		List<Match> newMatches = new ArrayList<Match>();
		// checkedAt is replaced before the matches are parsed. If a later step throws, the new
		// time stays in memory but is never written to preferences.
		checkedAt = DateUtils.parseDate(response.getString("checkedAt"));
		Map<Integer, Match> matchMap = new HashMap<Integer, Match>();
		JSONArray array = response.getJSONArray("matches");
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			Match currentMatch = new Match(object);
			newMatches.add(currentMatch);
			// When two matches share an id, the map keeps only the last one, while newMatches
			// still holds both.
			matchMap.put(currentMatch.getMatchId(), currentMatch);
		}
		// This replaces any earlier map stored for the round and can evict the oldest cached
		// round.
		matches.put(roundId, matchMap);
		ModelChangeEvent<Match> event = new ModelChangeEvent<Match>("refreshMatches", ModelEventType.PARTIAL, newMatches);
		for (ModelChangeListener listener : listeners) {
			listener.modelChanged(event);
		}

		// The timestamp is saved only after every listener has run, and commit writes it
		// synchronously.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong("checkedAt", checkedAt.getTime());
		editor.commit();
	}

	public void removeModelChangedListener(ModelChangeListener listener) {
		long start = System.currentTimeMillis();
		try {
			listeners.remove(listener);
		} finally {
			Log.i(getClass().getSimpleName(), "removeModelChangedListener: " + (System.currentTimeMillis() - start) + "ms");
		}
	}

	public Date getCheckedAt() {
		return checkedAt;
	}

	public List<Match> getMatches(int roundId) {
		List<Match> newMatches = new ArrayList<Match>();
		// An uncached round gives an empty list. The copy stops callers from changing the cache,
		// and its order follows HashMap iteration rather than the server's order.
		if (matches != null && matches.get(roundId) != null) {
			Collection<Match> values = matches.get(roundId).values();
			newMatches = new ArrayList<Match>(values);
		}
		return newMatches;
	}
}
