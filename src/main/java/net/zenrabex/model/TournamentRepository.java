/*
 * Declares listener registration, refresh calls for live tournaments or for a given stats id, and
 * getters for the resulting tournament lists and a check time.
 */
package net.zenrabex.model;

import java.util.Date;
import java.util.List;

import net.zenrabex.framework.model.ModelChangeListener;

public interface TournamentRepository {
    public void addModelChangedListener(ModelChangeListener listener);

    public void removeModelChangedListener(ModelChangeListener listener);

    public Date getCheckAt();

    public void refreshLiveTournament(boolean b);

    public List<Tournament> getLiveTournaments();

    void refreshTournament(Integer statsTournamentId);

    List<Tournament> getTournaments(Integer statsEventId);
}
