/*
 * Contract for the player data source: single players by id or by statId, ATP and WTA ranking
 * lists and their JPN variants, all players and searchable players, the dates rankings were
 * fetched and updated, refresh calls, and ModelChangeListener registration.
 */
package net.zenrabex.model;

import java.util.Date;
import java.util.List;

import net.zenrabex.framework.exception.ApplicationException;
import net.zenrabex.framework.model.ModelChangeListener;

public interface PlayerRepository {
    Player getPlayer(int playerId) throws ApplicationException;
    List<Player> getAtpRankings();
    List<Player> getWtaRankings();
    List<Player> getJpnAtpRankings();
    List<Player> getJpnWtaRankings();
    List<Player> getAllPlayers();
    List<Player> getSearchPlayers();
    Player mapPlayer(String statId);

    // 各ランキングの取得日
    Date getCheckAt();
    // 各ランキングの更新日
    Date getRankedOn();

    void reGetPlayerAndRanking(String errorMsg);
    void refreshPlayerAndRanking();
    void addModelChangedListener(ModelChangeListener listener);
    void removeModelChangedListener(ModelChangeListener listener);
}
