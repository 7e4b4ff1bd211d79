/*
 * Lists event kinds, each with an integer code and a Japanese display label. The draw-related
 * kinds use negative codes -8 to -2, and the plain event kinds use 0 to 4.
 */
package net.zenrabex.model;

public enum EventType {

	DRAW(-8,"ドロー"),
	SCHEDULE(-7,"スケジュール"),
	/**
	 * Shares its label with SCHEDULE, so getValue cannot tell the two apart.
	 */
	DRAW_SCHEDULE(-6,"スケジュール"),
	DRAW_SINGLES_MAN(-5,"ドロー 男子シングルス速報"),
	DRAW_DOUBLES_MAN(-4,"ドロー 男子ダブルス速報"),
	DRAW_SINGLES_WOMAN(-3,"ドロー 女子シングルス速報"),
	DRAW_DOUBLES_WOMAN(-2,"ドロー 女子ダブルス速報"),

	SINGLES_MAN(0, "男子シングルス速報"),
	SINGLES_WOMAN(1, "女子シングルス速報"),
	DOUBLES_MAN(2, "男子ダブルス速報"),
	DOUBLES_WOMAN(3, "女子ダブルス速報"),
	DOUBLES_MIX(4, "ミックスダブルス速報");
	
	private int code;
	private String value;
	
	private EventType(int code, String value) {
		this.code = code;
		this.value = value;
	}
	
	/**
	 * Scans values() for an equal code; an unmatched code such as -1 or 5 throws
	 * IllegalArgumentException.
	 */
	public static EventType getEventType(int eventCode) {
		
		for (EventType eventType : values()) {
			if (eventType.getCode() == eventCode) {
				return eventType;
			}
		}
		throw new IllegalArgumentException();
	}
	
	public int getCode() {
		return code;
	}

	public String getValue() {
		return value;
	}
	
	/**
	 * True only for the two singles kinds and their two draw counterparts. Every doubles kind,
	 * including DOUBLES_MIX, gives false, as do DRAW, SCHEDULE and DRAW_SCHEDULE.
	 */
	public boolean isSingles() {
		return this == SINGLES_MAN || this ==SINGLES_WOMAN || this == DRAW_SINGLES_MAN || this == DRAW_SINGLES_WOMAN;
	}
}
