/*
 * Builds a tournament from a JSON object, parsing each entry of its tournamentTerms array into a
 * TournamentTerm, and orders tournaments for display. The ordering looks only at each tournament's
 * first term. Both term lists are sorted in place first, so comparing also reorders the lists that
 * getTournamentTerms returns. A tournament with no terms compares equal to any other.
 */
package net.zenrabex.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.zenrabex.framework.model.Model;
import net.zenrabex.framework.utils.JSONUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ツアートーナメント
 * 
 */
public class Tournament extends Model implements Comparable<Tournament> {
    private int tournamentId;
    private String tournamentName;
    private List<TournamentTerm> tournamentTerms = new ArrayList<TournamentTerm>();
    /**
     * Stays 0 when the JSON has no statstournamentid key.
     */
    private int statsTournamentId;

    public int getStatsTournamentId() {
        return statsTournamentId;
    }

    public Tournament(JSONObject jsonObject) throws JSONException {
        this.tournamentId = JSONUtils.getJsonInteger(jsonObject, "id");
        this.tournamentName = JSONUtils.getJsonString(jsonObject, "name");
        if (jsonObject.has("statstournamentid")) {
            this.statsTournamentId = jsonObject.getInt("statstournamentid");
        }

        // getJSONArray throws JSONException when tournamentTerms is absent, so that key is
        // required, unlike statstournamentid.
        JSONArray tournamentTermJsonArray = jsonObject
                .getJSONArray("tournamentTerms");
        for (int i = 0; i < tournamentTermJsonArray.length(); i++) {
            JSONObject jsonElement = tournamentTermJsonArray.getJSONObject(i);
            this.tournamentTerms.add(new TournamentTerm(jsonElement));
        }
    }

    @Override
    public int compareTo(Tournament item) {
        // An empty term list returns 0 here, before get(0) is reached.
        if (tournamentTerms.size() == 0) {
            return 0;
        }
        // TournamentTerm orders by start date descending, so after sorting, index 0 is each
        // tournament's latest-starting term.
        Collections.sort(tournamentTerms);
        Collections.sort(item.getTournamentTerms());

        // 日付でソート
        int sortValue = tournamentTerms.get(0).getStartDate()
                .compareTo(item.getTournamentTerms().get(0).getStartDate());
        // The earlier latest-start date sorts first, and only equal dates fall through to the
        // grade check.
        if (sortValue != 0) {
            return sortValue;
        }

        // イベントグレードでソート
        // ATP Final : 1、WTA Final : 2 > ATP 1000 : 3、WTA プレミア : 4 > ATP 500 : 5、WTA インター : 6 > ATP 250 : 7、WTA 125k : 8の順番でコードが割り振ってあるので少ないほうが上位に来るようにする。
        if (tournamentTerms.get(0).getTourGradeType().getCode() > item
                .getTournamentTerms().get(0).getTourGradeType().getCode()) {
            // Reached when this grade code is larger, for example ATP_250 (7) against ATP_1000
            // (3), so this tournament sorts after the other.
            return 1;
        }

        if (tournamentTerms.get(0).getTourGradeType().getCode() < item
                .getTournamentTerms().get(0).getTourGradeType().getCode()) {
            return -1;
        }

        // トーナメントIDでソート
        if (tournamentId > item.getTournamentId()) {
            return 1;
        }
        if (tournamentId < item.getTournamentId()) {
            return -1;
        }

        // Equal only when first-term start date, grade code and tournament id all match.
        return 0;
    }

    public int getTournamentId() {
        return tournamentId;
    }

    public String getTournamentName() {
        return tournamentName;
    }

    public List<TournamentTerm> getTournamentTerms() {
        return tournamentTerms;
    }

    /**
     * True when parsing found no terms; compareTo treats such a tournament as equal to any other.
     */
    public boolean hasNotTournament() {
        return tournamentTerms.size() == 0;
    }
}
