/*
 * Describes one event, built either from JSON or from an id and a type, with four optional player
 * id fields. Events compare by their EventType code, so in a sorted list the draw-related types
 * with negative codes come before the plain event types.
 */
package net.zenrabex.model;

import net.zenrabex.framework.model.Model;
import net.zenrabex.framework.utils.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Event extends Model implements Comparable<Event> {

	private EventType eventType;

	private int eventId;

	private Integer champPlayerIdA;
	private Integer champPlayerIdB;

	private Integer viceChampPlayerIdC;
	private Integer viceChampPlayerIdD;
	
	public Event(JSONObject json) throws JSONException {

		// The Integer from getJsonInteger is unboxed into the int field, so a null result would
		// throw NullPointerException here.
		this.eventId = JSONUtils.getJsonInteger(json, "id");
		// "eventType" is required: json.getInt throws JSONException if it is missing, and an
		// unknown code throws IllegalArgumentException.
		this.eventType = EventType.getEventType(json.getInt("eventType"));
		this.champPlayerIdA = JSONUtils.getJsonInteger(json, "champPlayerIdA");
		this.champPlayerIdB = JSONUtils.getJsonInteger(json, "champPlayerIdB");
		this.viceChampPlayerIdC = JSONUtils.getJsonInteger(json, "viceChampPlayerIdC");
		this.viceChampPlayerIdD = JSONUtils.getJsonInteger(json, "viceChampPlayerIdD");
	}

	/**
	 * This constructor leaves all four player ids null.
	 */
	public Event(int eventId, EventType eventType) {

		this.eventType = eventType;
		this.eventId = eventId;
	}

	@Override
	public int compareTo(Event another) {

		// Codes lie between -8 and 4, so the difference cannot overflow. For example, DRAW (-8)
		// compared with SINGLES_MAN (0) gives -8, so DRAW sorts first.
		return this.getEventType().getCode() - another.getEventType().getCode();
	}

	public int getEventId() {
		return eventId;
	}

	public EventType getEventType() {
		return eventType;
	}

	public Integer getChampPlayerIdA() {
		return champPlayerIdA;
	}

	public Integer getChampPlayerIdB() {
		return champPlayerIdB;
	}
	public Integer getViceChampPlayerIdC() {
		return viceChampPlayerIdC;
	}

	public Integer getViceChampPlayerIdD() {
		return viceChampPlayerIdD;
	}
}
