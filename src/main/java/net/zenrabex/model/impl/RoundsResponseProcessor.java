/*
 * Passes an asynchronous HTTP result back into a RoundRepositoryImpl for the one event id fixed at
 * construction. Successful JSON goes to parseRounds, and errors are forwarded to each listener
 * registered on the repository.
 */
package net.zenrabex.model.impl;

import net.zenrabex.framework.exception.ApplicationException;
import net.zenrabex.framework.model.ModelChangeListener;
import net.zenrabex.framework.net.ResponseProcessor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the response of RoundRepositoryImpl#refreshRounds.
 */
class RoundsResponseProcessor implements ResponseProcessor<JSONObject> {

    private final int eventId;

    RoundRepositoryImpl repository;

    RoundsResponseProcessor(RoundRepositoryImpl repository, int eventId) {
        this.repository = repository;
        this.eventId = eventId;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            repository.parseRounds(response, eventId);
        } catch (JSONException e) {
            // A malformed response is rethrown unchecked, so listeners get no errorOccurred call
            // for it.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onError(ApplicationException e) {
        for (ModelChangeListener listener : repository.listeners) {
            listener.errorOccurred(e);
        }
    }
}
