/*
 * Contract for loading rounds by event type, reporting when they were last checked, refreshing
 * them for an event (optionally forced), and registering change listeners.
 */
package net.zenrabex.model;

import java.util.Date;
import java.util.List;

import net.zenrabex.framework.model.ModelChangeListener;

public interface RoundRepository {
    List<Round> getRounds(int eventType);
    Date getCheckedAt();

    void refreshRounds(int eventId, boolean forceRefresh);
    void addModelChangedListener(ModelChangeListener listener);
    void removeModelChangedListener(ModelChangeListener listener);
}
