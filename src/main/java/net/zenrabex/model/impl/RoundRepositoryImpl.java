/*
 * Caches the rounds fetched over HTTP for each event id and tells registered listeners when a
 * fetch has been parsed. refreshRounds builds the request path and hands a RoundsResponseProcessor
 * to the request manager. On success, that processor calls back into parseRounds, which replaces
 * the event's round map, fires a PARTIAL change event and saves the server's checkedAt time in
 * shared preferences. The constructor reloads that time on the next start.
 */
package net.zenrabex.model.impl;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.framework.model.ModelChangeEvent;
import net.zenrabex.framework.model.ModelChangeListener;
import net.zenrabex.framework.model.ModelEventType;
import net.zenrabex.framework.net.HttpRequestManager;
import net.zenrabex.framework.utils.DateUtils;
import net.zenrabex.model.Round;
import net.zenrabex.model.RoundRepository;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoundRepositoryImpl implements RoundRepository {

    /**
     * Maximum number of events whose round maps stay cached; the LinkedHashMap below evicts
     * entries beyond it.
     */
    private static final int ROUND_MAX = 30;
    private static final String EVEMT_METHOD = "/events/";
    private static final String ROUND_METHOD = "/rounds";
    /**
     * Returned by getLong when nothing is stored, so checkedAt stays null until a first successful
     * parse.
     */
    private static final long NOTHING = -1;

    /**
     * Set by the generated inject adapter during context.inject in the constructor.
     */
    @Inject
    HttpRequestManager requestManager;

    private SharedPreferences sharedPreferences;

    private Date checkedAt;

    /**
     * Package-visible so RoundsResponseProcessor can report errors to the same listeners.
     */
    List<ModelChangeListener> listeners = new ArrayList<ModelChangeListener>();

    /**
     * The outer key is the event id and the inner key is the round id.
     */
    private Map<Integer, Map<Integer, Round>> rounds;

    private ApplicationContext context;

    public RoundRepositoryImpl(ApplicationContext context) {
        this.context = context;
        context.inject(this);

        sharedPreferences = context.getSharedPreferences(RoundRepository.class.getSimpleName(),
                Activity.MODE_PRIVATE);

        long checkedTime = sharedPreferences.getLong("checkedAt", NOTHING);
        if (checkedTime != NOTHING) {
            checkedAt = new Date(checkedTime);
        }

        // Keeps the rounds of at most ROUND_MAX events, dropping the oldest entry first
        rounds = new LinkedHashMap<Integer, Map<Integer, Round>>()
        {
            @Override
            protected boolean removeEldestEntry(java.util.Map.Entry<Integer, Map<Integer, Round>> eldest)
            {
                // With insertion order, putting a 31st event drops the one inserted first.
                // Re-putting an existing event id does not move it, so eviction follows first
                // insertion, not the latest refresh.
                return size() > ROUND_MAX;
            }
        };
    }

    @Override
    public void addModelChangedListener(ModelChangeListener listener) {
        // The finally block logs the elapsed time even when the call throws.
        long startedAt = System.currentTimeMillis();
        try {
            listeners.add(listener);
        } finally {
            // Execution time logging
            Log.i(getClass().getSimpleName(),
                    "addModelChangedListener: " + (System.currentTimeMillis() - startedAt) + "ms");
        }
    }

    @Override
    public void removeModelChangedListener(ModelChangeListener listener) {
        long startedAt = System.currentTimeMillis();
        try {
            listeners.remove(listener);
        } finally {
            // Execution time logging
            Log.i(getClass().getSimpleName(),
                    "removeModelChangedListener: " + (System.currentTimeMillis() - startedAt) + "ms");
        }
    }

    @Override
    public Date getCheckedAt() {
        return checkedAt;
    }

    @Override
    public void refreshRounds(int eventId, boolean getFromCacheFirst) {
        long startedAt = System.currentTimeMillis();
        try {
            // For event 7 this gives the path /events/7/rounds.
            String method = EVEMT_METHOD + eventId + ROUND_METHOD;
            // The request is asynchronous, so this method returns before any rounds change;
            // results arrive later through the processor.
            requestManager.asyncGetRequest(method,
                    new RoundsResponseProcessor(RoundRepositoryImpl.this, eventId), getFromCacheFirst);
        } finally {
            // Execution time logging
            Log.i(getClass().getSimpleName(),
                    "refreshRounds: " + (System.currentTimeMillis() - startedAt) + "ms");
        }
    }

    /**
     * Called from RoundsResponseProcessor.onSuccess. checkedAt is assigned before the rounds array
     * is read, so a JSONException from a missing rounds key leaves the new checkedAt in memory
     * while the cache and listeners stay untouched.
     */
    final void parseRounds(final JSONObject response, final int eventId) throws JSONException {
        List<Round> parsedRounds = new ArrayList<Round>();

        checkedAt = DateUtils.parseDate(response.getString("checkedAt"));

        // A fresh map replaces the event's previous entry as a whole, so rounds missing from the
        // response disappear; with duplicate round ids, the last one parsed wins.
        Map<Integer, Round> roundsMap = new HashMap<Integer, Round>();
        JSONArray roundsList = response.getJSONArray("rounds");
        for (int i = 0; i < roundsList.length(); i++) {
            JSONObject eventObject = roundsList.getJSONObject(i);

            Round round = new Round(eventObject);
            parsedRounds.add(round);
            roundsMap.put(round.getRoundId(), round);
        }

        rounds.put(eventId, roundsMap);

        // Listeners receive the parsed list in response order, including duplicates that the map
        // collapsed.
        ModelChangeEvent<Round> operation = new ModelChangeEvent<Round>("refreshRounds",
                ModelEventType.PARTIAL,
                parsedRounds);

        for (ModelChangeListener listener : listeners) {
            listener.modelChanged(operation);
        }

        // commit writes synchronously, so the saved checkedAt is what the constructor reads back
        // on the next start.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("checkedAt", checkedAt.getTime());
        editor.commit();
    }

    @Override
    public List<Round> getRounds(int eventId) {
        // Returns a copy, so callers cannot alter the cache. An unknown or evicted event yields an
        // empty list, and the order follows HashMap iteration, not the response.
        Map<Integer, Round> roundsMap = rounds.get(eventId);
        if (roundsMap == null) {
            return new ArrayList<Round>();
        }

        return new ArrayList<Round>(roundsMap.values());
    }
}
