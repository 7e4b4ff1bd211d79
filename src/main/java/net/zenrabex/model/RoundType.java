/*
 * Round stages, each with a numeric code and a Japanese display label. Codes rise from round robin
 * (0) to the final (7), which Round.compareTo relies on to sort the final first.
 */
package net.zenrabex.model;

public enum RoundType {
    ROUND_ROBIN(0, "ラウンドロビン"),
    FIRST_ROUND(1, "1回戦"),
    SECOND_ROUND(2,"2回戦"),
    THIRD_ROUND(3,"3回戦"),
    FORTH_ROUND(4,"4回戦"),
    QUARTER_FINAL(5, "準々決勝"),
    SEMI_FINAL(6,"準決勝"),
    FINAL(7, "決勝");
    private int code;
    private String value;

    RoundType(int code, String value){
        this.code = code;
        this.value = value;
    }

    /**
     * Linear search over values by code. An unmatched code, such as 8, throws
     * IllegalArgumentException instead of returning null.
     */
    public static RoundType getRoundType(int eventTypeCode){
        for (RoundType et : values()) {
            if (et.getCode() == eventTypeCode) {
                return et;
            }
        }
        throw new IllegalArgumentException();
    }

    public int getCode(){ return this.code; }

    public String getValue(){ return this.value; }
}
