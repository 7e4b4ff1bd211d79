/*
 * Represents one match parsed from JSON: an id, up to four player ids, two seed numbers, an
 * optional win type, and one Score for each element of the "scores" array. Seed numbers are shown
 * in square brackets through createSeedNo. Matches sort by id, with the highest id first.
 */
package net.zenrabex.model;

import java.util.ArrayList;
import java.util.List;

import net.zenrabex.framework.model.Model;
import net.zenrabex.framework.utils.JSONUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Match extends Model implements Comparable<Match> {

	private int matchId;

	private Integer playerIdA;
	private Integer playerIdB;

	private Integer playerIdC;
	private Integer playerIdD;

	private Integer seedNoX;
	private Integer seedNoY;

	private WinType winType;

	private List<Score> scores;

	public Match(JSONObject json) throws JSONException {

		// The Integer from getJsonInteger is unboxed into the int field, so a null result would
		// throw NullPointerException.
		this.matchId = JSONUtils.getJsonInteger(json, "id");
		this.playerIdA = JSONUtils.getJsonInteger(json, "playerIdA");
		this.playerIdB = JSONUtils.getJsonInteger(json, "playerIdB");

		this.playerIdC = JSONUtils.getJsonInteger(json, "playerIdC");
		this.playerIdD = JSONUtils.getJsonInteger(json, "playerIdD");

		this.seedNoX = JSONUtils.getJsonInteger(json, "seedNoX");
		this.seedNoY = JSONUtils.getJsonInteger(json, "seedNoY");

		// winType stays null when JSONUtils.isNotEmpty reports the key as empty.
		if (JSONUtils.isNotEmpty(json, "winType")) {
			this.winType = WinType.getWinType(json.getInt("winType"));
		}

		this.scores = new ArrayList<Score>();
		// "scores" is required: getJSONArray throws JSONException if it is absent, and an empty
		// array gives an empty list.
		JSONArray jsonArray = json.getJSONArray("scores");

		for (int i = 0;i < jsonArray.length(); i++) {
			this.scores.add(new Score(jsonArray.getJSONObject(i)));
		}
	}

	public int getMatchId() {
		return matchId;
	}

	public Integer getPlayerIdA() {
		return playerIdA;
	}

	public Integer getPlayerIdB() {
		return playerIdB;
	}
	
	public Integer getSeedNoX() {
		return seedNoX;
	}

	public Integer getPlayerIdC() {
		return playerIdC;
	}

	public Integer getPlayerIdD() {
		return playerIdD;
	}

	public Integer getSeedNoY() {
		return seedNoY;
	}

	public String getSeedNoXForDisplay() {
		return createSeedNo(seedNoX);
	}

	public String getSeedNoYForDisplay() {
		return createSeedNo(seedNoY);
	}

	public WinType getWinType() {
		return winType;
	}

	public List<Score> getScores() {
		return scores;
	}

	/**
	 * A null seed gives an empty string; for example, 3 gives "[3]".
	 */
	private String createSeedNo(Integer seedNo) {
		
		if (seedNo == null) {
			return "";
		}
		return "[" + seedNo + "]";
	}
	
	@Override
	public int compareTo(Match another) {
		
		// Subtracting this id from the other one sorts higher ids first. For ids 5 and 9, 9 - 5 =
		// 4, which is positive, so the match with id 5 sorts after 9.
		return another.getMatchId() - this.matchId;
	}
}
