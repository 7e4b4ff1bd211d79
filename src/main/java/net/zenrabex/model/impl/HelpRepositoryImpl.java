/*
 * Keeps an in-memory, sorted list of help entries fetched from the server and tells registered
 * listeners about changes and failures. refreshHelps sends an asynchronous GET to the help path.
 * On success, parseHelps replaces the list contents and sends a PARTIAL event carrying the parsed
 * entries. On error, every listener receives the exception. The constructor fills requestManager
 * by injection, and that must happen before refreshHelps is used.
 */
package net.zenrabex.model.impl;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.framework.exception.ApplicationException;
import net.zenrabex.framework.model.ModelChangeEvent;
import net.zenrabex.framework.model.ModelChangeListener;
import net.zenrabex.framework.model.ModelEventType;
import net.zenrabex.framework.net.HttpRequestManager;
import net.zenrabex.framework.net.ResponseProcessor;
import net.zenrabex.model.Help;
import net.zenrabex.model.HelpRepository;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Help repository instance
 * 
 */
public class HelpRepositoryImpl implements HelpRepository {

	/**
	 * Request path for helps
	 */
	private static final String HELP_METHOD = "/helps";

	/**
	 * Http request contoller
	 */
	@Inject
	HttpRequestManager requestManager;

	/**
	 * Listeners
	 */
	List<ModelChangeListener<Help>> listeners = new ArrayList<ModelChangeListener<Help>>();

	/**
	 * List of Helps
	 */
	private List<Help> helps = new ArrayList<Help>();

	/**
	 * Constructor 
	 * 
	 * @param context ApplicationContext instance
	 */
	public HelpRepositoryImpl(ApplicationContext context) {
		// requestManager is null until this call sets it, so calling refreshHelps without it would
		// throw a NullPointerException.
		context.inject(this);
	}

	public void addModelChangedListener(ModelChangeListener<Help> listener) {
		long start = System.currentTimeMillis();
		try {
			listeners.add(listener);
		} finally {
			// log the execution time of the call
			Log.i(getClass().getSimpleName(), "addModelChangedListener: " + (System.currentTimeMillis() - start) + "ms");
		}
	}

	public List<Help> getHelps() {
		// This returns the live list rather than a copy, so callers see later refreshes and any
		// change they make alters the repository's own state.
		return helps;
	}

	public void refreshHelps() {
		long start = System.currentTimeMillis();
		try {
			requestManager.asyncGetRequest(HELP_METHOD, new ResponseProcessor<JSONObject>() {

				public void onSuccess(JSONObject response) {
					try {
						parseHelps(response);
					} catch (JSONException e) {
						// A malformed response is rethrown unchecked from the callback instead of
						// reaching listeners through errorOccurred.
						throw new RuntimeException(e);
					}
				}

				public void onError(ApplicationException e) {
					for (ModelChangeListener<Help> listener : listeners) {
						listener.errorOccurred(e);
					}
				}
			});
		} finally {
			Log.i(getClass().getSimpleName(), "refreshHelps: " + (System.currentTimeMillis() - start) + "ms");
		}
	}

	final void parseHelps(JSONObject response) throws JSONException {
		// The list is cleared before parsing, so if the array lookup or a Help constructor throws,
		// the list stays empty or partly filled and no event is sent.
		helps.clear();
		List<Help> newHelps = new ArrayList<Help>();
		JSONArray array = response.getJSONArray("helps");
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			Help help = new Help(object);
			helps.add(help);
			newHelps.add(help);
		}
		// Sorting follows Help's natural ordering, but newHelps keeps the server's order, so
		// listeners get the entries unsorted.
		Collections.sort(helps);
		ModelChangeEvent<Help> event = new ModelChangeEvent<Help>("HelpRefresh", ModelEventType.PARTIAL, newHelps);
		for (ModelChangeListener<Help> listener : listeners) {
			listener.modelChanged(event);
		}
	}

	public void removeModelChangedListener(ModelChangeListener<Help> listener) {
		long start = System.currentTimeMillis();
		try {
			listeners.remove(listener);
		} finally {
			Log.i(getClass().getSimpleName(), "removeModelChangedListener: " + (System.currentTimeMillis() - start) + "ms");
		}
	}
}
