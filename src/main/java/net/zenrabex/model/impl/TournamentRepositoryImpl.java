/*
 * Caches tournament data fetched over HTTP and tells registered listeners when it changes.
 * refreshLiveTournament and refreshTournament send async GET requests through the injected
 * HttpRequestManager. Their callbacks pass the JSON to the parse methods, which fill
 * liveTournaments or monthTournaments and send a PARTIAL ModelChangeEvent to every listener;
 * request errors go to each listener's errorOccurred instead. The getters only read those caches,
 * so they return empty lists until a refresh has completed.
 */
package net.zenrabex.model.impl;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.framework.exception.ApplicationException;
import net.zenrabex.framework.model.ModelChangeEvent;
import net.zenrabex.framework.model.ModelChangeListener;
import net.zenrabex.framework.model.ModelEventType;
import net.zenrabex.framework.net.HttpRequestManager;
import net.zenrabex.framework.net.ResponseProcessor;
import net.zenrabex.model.HeadlineRepository;
import net.zenrabex.model.Tournament;
import net.zenrabex.model.TournamentRepository;
import net.zenrabex.model.TournamentTerm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TournamentRepositoryImpl implements TournamentRepository {
    private static final String TOURNAMENT_METHOD = "/tournaments";
    private static final String LIVE_METHOD = "/live";
    private static final int MONTHLY_TOURNAMENT_MAX = 2;

    private ApplicationContext context;

    /**
     * Listeners are notified in the order they were added; adding or removing a listener from
     * inside a callback would make the for-each loops throw ConcurrentModificationException.
     */
    List<ModelChangeListener> listeners;
    @Inject
    HttpRequestManager requestManager;

    /**
     * Keyed by tournament id and rebuilt from scratch on every successful live refresh.
     */
    private Map<Integer, Tournament> liveTournaments;
    private Map<Integer, Map<Integer, Tournament>> monthTournaments;
    private Calendar calendar;
    private SharedPreferences sharedPreferences;

    @Override
    public void refreshLiveTournament(final boolean getFromCacheFirst) {
        // Builds the path "/tournaments/live"; getFromCacheFirst is forwarded unchanged to the
        // request manager.
        StringBuilder sb = new StringBuilder();
        sb.append(TOURNAMENT_METHOD);
        sb.append(LIVE_METHOD);
        requestManager.asyncGetRequest(sb.toString(), new ResponseProcessor<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // A malformed response is rethrown as an unchecked exception from the
                    // callback, so listeners get no errorOccurred call for it.
                    parseLiveTournaments(response);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onError(ApplicationException e) {
                for(ModelChangeListener listener : listeners) {
                    listener.errorOccurred(e);
                }
            }
        }, getFromCacheFirst);
    }

    final void parseLiveTournaments(JSONObject response) throws JSONException {
        List<Tournament> newTournaments = new ArrayList<>();
        // Clearing first means the map holds only the latest response; if parsing fails partway,
        // it keeps the tournaments read before the failure. Duplicate ids keep the last entry in
        // the map, but both still appear in the event list.
        liveTournaments.clear();
        JSONArray details = response.getJSONArray("tournaments");
        for(int i=0; i < details.length(); i++) {
            JSONObject tournamentJson = details.getJSONObject(i);
            Tournament tournament = new Tournament(tournamentJson);
            newTournaments.add(tournament);
            liveTournaments.put(tournament.getTournamentId(), tournament);
        }
        ModelChangeEvent<Tournament> event = new ModelChangeEvent<>("refreshLiveTournament", ModelEventType.PARTIAL, newTournaments);
        for(ModelChangeListener listener : listeners) {
            listener.modelChanged(event);
        }
    }

    @Override
    public void refreshTournament(final Integer month) {
        // A cached month returns here with no request and no event, so a caller must read
        // getTournaments itself rather than wait for modelChanged.
        if (monthTournaments.containsKey(month)) {
            return;
        }
        // Day 1 keeps a lenient calendar from rolling over into the next month
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Calendar months are zero-based, so month is expected in 1 to 12; for example, 3 sets
        // MARCH, %tm formats it as "03", and the path becomes "/tournaments/03".
        calendar.set(Calendar.MONTH, month - 1);
        final String date = String.format(Locale.ENGLISH, "%1$tm", calendar);

        StringBuilder sb = new StringBuilder();
        sb.append(TOURNAMENT_METHOD);
        sb.append("/");
        sb.append(date);
        // Unlike the live request, no cache-first flag is passed here.
        requestManager.asyncGetRequest(sb.toString(), new ResponseProcessor<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    parseMonthTournaments(response, month);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onError(ApplicationException e) {
                for(ModelChangeListener listener : listeners) {
                    listener.errorOccurred(e);
                }
            }
        });
    }

    final void parseMonthTournaments(JSONObject response, Integer month) throws JSONException {
        List<Tournament> newTournaments = new ArrayList<>();
        Map<Integer, Tournament> tournaments = new HashMap<>();
        JSONArray details = response.getJSONArray("tournaments");
        for(int i=0; i < details.length(); i++) {
            JSONObject tournamentJson = details.getJSONObject(i);
            Tournament tournament = new Tournament(tournamentJson);
            newTournaments.add(tournament);
            tournaments.put(tournament.getTournamentId(), tournament);
        }
        // This put can evict the oldest cached month through removeEldestEntry.
        monthTournaments.put(month, tournaments);
        ModelChangeEvent<Tournament> event = new ModelChangeEvent<>("refreshTournament", ModelEventType.PARTIAL, newTournaments);
        for(ModelChangeListener listener : listeners) {
            listener.modelChanged(event);
        }
    }

    public TournamentRepositoryImpl(ApplicationContext applicationContext) {
        this.context = applicationContext;
        listeners = new ArrayList<>();
        // Injection fills requestManager here, before any refresh can use it.
        applicationContext.inject(this);
        liveTournaments = new HashMap<>();
        // Caches at most MONTHLY_TOURNAMENT_MAX months; the oldest one is evicted
        monthTournaments = new LinkedHashMap<Integer, Map<Integer, Tournament>>() {
            @Override
            protected boolean removeEldestEntry(Map.Entry<Integer, Map<Integer, Tournament>> eldest) {
                // Order follows insertion; for example, with months 4 and 5 cached, adding 6 makes
                // the size 3, which is more than 2, so month 4 is dropped.
                return size() > MONTHLY_TOURNAMENT_MAX;
            }
        };
        calendar = Calendar.getInstance();
        // The preferences file is named after HeadlineRepository, so getCheckAt reads a value
        // stored under that name.
        sharedPreferences = applicationContext.getSharedPreferences(HeadlineRepository.class.getSimpleName(), applicationContext.MODE_PRIVATE);
    }

    @Override
    public List<Tournament> getTournaments(Integer month) {
        Map<Integer, Tournament> tournaments = monthTournaments.get(month);
        if (null == tournaments) {
            // Unknown or evicted months give a fresh empty list, never null.
            return new ArrayList<>();
        }
        // The list is a copy, so callers may change it without touching the cache; it is sorted by
        // Tournament's natural ordering.
        List<Tournament> list = new ArrayList<>(tournaments.values());
        Collections.sort(list);
        return list;
    }

    @Override
    public List<Tournament> getLiveTournaments() {
        List<Tournament> list = new ArrayList<>(liveTournaments.values());
        Collections.sort(list, new LiveTournamentComparator());
        return list;
    }

    private class LiveTournamentComparator implements Comparator<Tournament> {

        @Override
        public int compare(Tournament tournament1, Tournament tournament2) {
            // Each term list is sorted in place, which reorders the terms held by the cached
            // Tournament objects. Every tournament needs at least one term, or get(0) throws.
            Collections.sort(tournament1.getTournamentTerms());
            Collections.sort(tournament2.getTournamentTerms());
            // The arguments are swapped, so a later first-term start date sorts first; equal dates
            // fall through to the grade code, with the lower code first.
            int r = tournament2.getTournamentTerms().get(0).getStartDate().compareTo(tournament1.getTournamentTerms().get(0).getStartDate());
            if (r != 0) {
                return r;
            }
            if (tournament1.getTournamentTerms().get(0).getTourGradeType().getCode() > tournament2.getTournamentTerms().get(0).getTourGradeType().getCode()) {
                return 1;
            } else if (tournament1.getTournamentTerms().get(0).getTourGradeType().getCode() < tournament2.getTournamentTerms().get(0).getTourGradeType().getCode()) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    @Override
    public void addModelChangedListener(ModelChangeListener modelChangedListener) {
        listeners.add(modelChangedListener);
    }

    @Override
    public void removeModelChangedListener(ModelChangeListener modelChangedListener) {
        listeners.remove(modelChangedListener);
    }

    @Override
    public Date getCheckAt() {
        // A missing key gives -1, which becomes a Date one millisecond before the epoch.
        long value = sharedPreferences.getLong("checkedAt", -1);
        return new Date(value);
    }
}
