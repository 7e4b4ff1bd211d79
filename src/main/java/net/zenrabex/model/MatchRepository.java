/*
 * Declares a per-category match store: callers register change listeners, read a category's
 * matches, request a refresh (optionally forced) and read a check timestamp.
 */
package net.zenrabex.model;

import java.util.Date;
import java.util.List;

import net.zenrabex.framework.model.ModelChangeListener;

public interface MatchRepository {
    void addModelChangedListener(ModelChangeListener modelChangedListener);

    Date getCheckedAt();

    List<Match> getMatches(int category);

    void refreshMatches(int category, boolean force);

    void removeModelChangedListener(ModelChangeListener modelChangedListener);
}
