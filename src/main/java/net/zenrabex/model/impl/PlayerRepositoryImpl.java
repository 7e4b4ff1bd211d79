/*
 * Keeps in-memory indexes of players fetched from the "/players" endpoint, writes each player to
 * SQLite, stores the ranking timestamps and targetOutId in shared preferences, and sends PARTIAL
 * change events to registered listeners. The constructor only injects dependencies and restores
 * the dates, so the player maps stay empty until a response is parsed or getPlayerData reads the
 * database. Every player passes through updatePlayers, which decides which index maps hold it. On
 * a network error the callbacks fall back to the stored rows and report an error only when there
 * are none.
 */
package net.zenrabex.model.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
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
import net.zenrabex.model.Player;
import net.zenrabex.model.PlayerRepository;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerRepositoryImpl implements PlayerRepository {

	/**
	 * Callbacks iterate this list directly, so every registered listener gets each change or error
	 * event.
	 */
	List<ModelChangeListener> listeners = new ArrayList<ModelChangeListener>();

	private static final String PLAYER_METHOD = "/players";
	/**
	 * Default for missing timestamp preferences, so an absent value can be told apart from a
	 * stored one.
	 */
	private static final long NOTHING = -1;
	/**
	 * Rank cutoff for the main ATP and WTA maps: rank 100 is kept and 101 is removed, while the
	 * Japanese maps accept a player of any rank.
	 */
	private static final int DISPLAY_MAX = 100;

	@Inject HttpRequestManager requestManager;
	@Inject SQLiteDatabase database;
	
	private ApplicationContext context;
	private SharedPreferences sharedPreferences;

	private Date rankedOn;
	private Date checkedAt;
	/**
	 * Player IDs at or above this bound are treated as having no detail data; while it is null the
	 * check is skipped.
	 */
	private Integer targetOutId;

	/**
	 * Each map is keyed by player ID and filled only by updatePlayers; a later record with the
	 * same ID replaces the earlier one.
	 */
	private Map<Integer, Player> atpRankings = new HashMap<Integer, Player>();
	private Map<Integer, Player> wtaRankings = new HashMap<Integer, Player>();
	private Map<Integer, Player> jpnAtpRankings = new HashMap<Integer, Player>();
	private Map<Integer, Player> jpnWtaRankings = new HashMap<Integer, Player>();
	private Map<Integer, Player> allPlayers = new HashMap<Integer, Player>();
	private Map<Integer, Player> searchPlayers = new HashMap<Integer, Player>();
	/**
	 * Keyed by stat ID for mapPlayer lookups and filled alongside allPlayers, including players
	 * past targetOutId.
	 */
	private Map<String, Player> mapPlayers = new HashMap<String, Player>();

	int count = 0;


	public PlayerRepositoryImpl(ApplicationContext context) {
		this.context = context;
		// Injection must happen here, before any refresh or database read touches requestManager
		// or database.
		context.inject(this);
		sharedPreferences = context.getSharedPreferences(PlayerRepository.class.getSimpleName(), Context.MODE_PRIVATE);
        loadPlayers();
	}

    private void loadPlayers() {
    	reGetTime();

    	// Rankingの日付だけ
        long lastUpdateMillis = sharedPreferences.getLong("rankedOn", NOTHING);
        if (lastUpdateMillis != NOTHING) {
            this.rankedOn = new Date(lastUpdateMillis);
        }
    }

    // チェックした日付だけは取得してみる
    private void reGetTime() {
        // Refreshの日付だけセットしてみる
        long checkedAtMillis = sharedPreferences.getLong("checkedAt", NOTHING);

        if (checkedAtMillis != NOTHING) {
        	checkedAt = new Date(checkedAtMillis);
        } else {
        	checkedAt = null;
        }
    }

    @Override
    public void addModelChangedListener(ModelChangeListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeModelChangedListener(ModelChangeListener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public Date getRankedOn() {
        return rankedOn;
    }

    @Override
    public Date getCheckAt() {
        return checkedAt;
    }

    @Override
    public List<Player> getAtpRankings() {
        // Each getter copies the map's values into a new list, so callers may change the list
        // freely, but the order is unspecified.
        return new ArrayList<Player>(atpRankings.values());
    }

    @Override
    public List<Player> getWtaRankings() {
        return new ArrayList<Player>(wtaRankings.values());
    }

    @Override
    public List<Player> getJpnAtpRankings() {
        return new ArrayList<Player>(jpnAtpRankings.values());
    }

    @Override
    public List<Player> getJpnWtaRankings() {
        return new ArrayList<Player>(jpnWtaRankings.values());
    }

    @Override
    public List<Player> getAllPlayers() {
        return new ArrayList<Player>(allPlayers.values());
    }

    @Override
    public List<Player> getSearchPlayers() {
        List<Player> players = new ArrayList<Player>(searchPlayers.values());
        // Sorted by short name, with players that have no short name placed last.
        Collections.sort(players, new SearchPlayerComparator());
        return players;
    }

    @Override
    public Player getPlayer(int playerId) throws ApplicationException {
        // Returns null for an unknown ID or when nothing has been loaded yet; unlike mapPlayer it
        // never reads the database.
        return allPlayers.get(playerId);
    }
    
    // target-out ID以上のものは詳細データなしとして扱う
    private void updatePlayers(Player player) {
    	allPlayers.put(player.getPlayerId(), player);
    	mapPlayers.put(player.getStatId(), player);

    	// Player Idが target-out ID以上のものはスキップ
    	if (targetOutId != null && player.getPlayerId() >= targetOutId) {
    		player.setHasDetailData(false);
    		searchPlayers.remove(player.getPlayerId());
    		atpRankings.remove(player.getPlayerId());
    		wtaRankings.remove(player.getPlayerId());
    		jpnAtpRankings.remove(player.getPlayerId());
    		jpnWtaRankings.remove(player.getPlayerId());
    		return;
    	}

    	player.setHasDetailData(true);

    	// Search用、target-out と、Rankingの有無で切り替える
		searchPlayers.put(player.getPlayerId(), player);

		// isMasculine selects the ATP maps; every other player goes to the WTA maps.
		if (player.isMasculine()) {
			if (player.hasRank()) {
				if (player.isJapanesePlayer()) {
					jpnAtpRankings.put(player.getPlayerId(), player);
				}
				// A ranked Japanese player at rank 150 goes into jpnAtpRankings but is removed
				// from atpRankings, while rank 100 lands in both.
				if (player.getRank() <= DISPLAY_MAX) {
					atpRankings.put(player.getPlayerId(), player);
				} else {
					atpRankings.remove(player.getPlayerId());
				}
			} else {
				// Losing a rank removes the player from both ranking maps on that side.
				if (atpRankings.containsKey(player.getPlayerId())) {
					atpRankings.remove(player.getPlayerId());
				}
				if (jpnAtpRankings.containsKey(player.getPlayerId())) {
					jpnAtpRankings.remove(player.getPlayerId());
				}
			}
		} else {
			if (player.hasRank()) {
				if (player.isJapanesePlayer()) {
					jpnWtaRankings.put(player.getPlayerId(), player);
				}
				if (player.getRank() <= DISPLAY_MAX) {
					wtaRankings.put(player.getPlayerId(), player);
				} else {
					wtaRankings.remove(player.getPlayerId());
				}
			} else {
				if (wtaRankings.containsKey(player.getPlayerId())) {
					wtaRankings.remove(player.getPlayerId());
				}
				if (jpnWtaRankings.containsKey(player.getPlayerId())) {
					jpnWtaRankings.remove(player.getPlayerId());
				}
			}
		}
	}

    @Override
    public void refreshPlayerAndRanking() {
    	StringBuilder sb = new StringBuilder(PLAYER_METHOD);

        reGetTime();

        // すでに保持済みの場合は、更新日時以降のもののみを取得するようにする
		if (checkedAt != null && allPlayers.size() != 0) {
			sb.append("?");
			sb.append("updatedAfter=");
			sb.append(DateUtils.format(checkedAt, "yyyy-MM-dd'T'HH:mm:ss"));
		}

		requestManager.asyncGetRequest(sb.toString(), new ResponseProcessor<JSONObject>() {
			@Override
			public void onSuccess(JSONObject result) {
				try {
					parsePlayers(result);
				} catch (JSONException e) {
					// JSON errors in a successful response come out as unchecked exceptions from
					// the callback and never reach onError.
					throw new RuntimeException(e);
				}
			}

			@Override
			public void onError(ApplicationException cause) {
				// 途中でErrorが起きても読み出したPlayerデータがあれば利用する。
				List<Player> players = getPlayerData();
				if (players.size() > 0) {
					ModelChangeEvent event = new ModelChangeEvent("RankingRefresh", ModelEventType.PARTIAL, players);
					for (ModelChangeListener listener : listeners) {
						listener.modelChanged(event);
					}
				} else {
					for (ModelChangeListener listener : listeners) {
						listener.errorOccurred(cause);
					}
				}
			}
        });
    }

	@Override
    public void reGetPlayerAndRanking(final String eventString) {
    	// Always requests the full list, with no updatedAfter filter, and tags the resulting
    	// events with the caller's eventString.
    	StringBuilder sb = new StringBuilder(PLAYER_METHOD);
		requestManager.asyncGetRequest(sb.toString(), new ResponseProcessor<JSONObject>() {
			@Override
			public void onSuccess(JSONObject result) {
				try {
					parsePlayers(result, eventString);
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}
			}

			@Override
			public void onError(ApplicationException cause) {
				// 途中でErrorが起きても読み出したPlayerデータがあれば利用する。
				List<Player> players = getPlayerData();
				if (players.size() > 0) {
					ModelChangeEvent event = new ModelChangeEvent(eventString, ModelEventType.PARTIAL, players);
					for (ModelChangeListener listener : listeners) {
						listener.modelChanged(event);
					}
				} else {
					for (ModelChangeListener listener : listeners) {
						listener.errorOccurred(cause);
					}
				}
			}
        });
    }

    final void parsePlayers(JSONObject jsonObject) throws JSONException {
    	parsePlayers(jsonObject, null);
    }
    final void parsePlayers(JSONObject jsonObject, String key) throws JSONException {

    	// 指定がない場合は、Rankingを表す
    	if (key == null) {
    		// Callers that pass no key get the same event name that refreshPlayerAndRanking uses.
    		key = "RankingRefresh";
    	}
		// All three values are replaced before any player is processed, so updatePlayers applies
		// this response's targetOutId.
		this.rankedOn = JSONUtils.getJsonDate(jsonObject, "rankedOn");
		this.checkedAt = JSONUtils.getJsonDate(jsonObject, "checkedAt");
		this.targetOutId = JSONUtils.getJsonInteger(jsonObject, "targetOutId");

		List<Player> players = new ArrayList<Player>();
		JSONArray playersJsonArray = jsonObject.getJSONArray("players");
		int size = playersJsonArray.length();
		for (int i=0; i<size; i++) {
			JSONObject playerJsonObject = (JSONObject)playersJsonArray.getJSONObject(i);
			Player player = new Player(playerJsonObject);
			players.add(player);
			updatePlayers(player);
			// Each player is saved as it is parsed, so rows already written stay in the database
			// even if a later element throws.
			player.save(database);
		}

		// The timestamps are committed only after every player is parsed, so the preferences keep
		// the earlier values if a player fails to parse.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong("rankedOn", rankedOn.getTime());
		editor.putLong("checkedAt", checkedAt.getTime());
		editor.putInt("targetOutId", targetOutId);
		editor.commit();

		// The event carries only the players in this response, so an incremental refresh reports
		// just the updated ones.
		ModelChangeEvent event = new ModelChangeEvent(key, ModelEventType.PARTIAL, players);
		for (ModelChangeListener listener : listeners) {
			listener.modelChanged(event);
		}
	}

    // DBから読み出す
	final List<Player> getPlayerData() {
		// Date
        long rankedOnMillis = sharedPreferences.getLong("rankedOn", NOTHING);
        this.rankedOn = rankedOnMillis != NOTHING ? new Date(rankedOnMillis) : null;
        long checkedAtMillis = sharedPreferences.getLong("checkedAt", NOTHING);
        this.checkedAt = checkedAtMillis != NOTHING ? new Date(checkedAtMillis) : null;
        // An absent targetOutId falls back to 0 instead of null.
        this.targetOutId = sharedPreferences.getInt("targetOutId", 0);

        // Player
		List<Player> players = new ArrayList<Player>();
        // Each row passes through updatePlayers, which rebuilds the maps; entries that are already
        // in memory but missing from the table are not removed.
        Cursor cursor = database.rawQuery(Player.SELECT_TABLE, null);
        // An empty table gives an empty list, which the error callbacks treat as "no data".
        if(cursor.moveToFirst()){
            do{
            	Player player = new Player(cursor);
                updatePlayers(player);
                players.add(player);
            } while(cursor.moveToNext());
        }
        if (cursor != null ){
            cursor.close();
        }
        return players;
	}

    private static class SearchPlayerComparator implements Comparator<Player> {
        @Override
        public int compare(Player first, Player second) {
            if (first.getNameShort() == null || second.getNameShort() == null) {
                // If first has a null short name and second does not, the result is 1, so first
                // sorts after; with the nulls swapped it is -1, and two nulls compare equal.
                return first.getNameShort() == null ? (second.getNameShort() == null ? 0 : 1) : -1;
            }
            return first.getNameShort().compareTo(second.getNameShort());
        }
    }

	@Override
	public Player mapPlayer(String statId) {
		// An empty map triggers a database read that fills mapPlayers through updatePlayers; an
		// unknown statId still returns null.
		if (mapPlayers.size() == 0) {
			getPlayerData();
		}
		return mapPlayers.get(statId);
	} 

}
