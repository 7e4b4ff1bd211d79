/*
 * Maps match result codes to in-progress, A-win or B-win constants, each with a label.
 */
package net.zenrabex.model;

/**
 * A / Bどちらが勝利したかを表す列挙型クラス
 * 
 */
public enum WinType {
    IN_PROGRESS(0, "試合中"), WIN_A(1, "Aチームの勝ち"), WIN_B(2, "Bチームの勝ち");

    private int code;
    private String value;

    WinType(int code, String value) {
        this.code = code;
        this.value = value;
    }

    /**
     * Unlike TourGradeType, there is no fallback: any code other than 0, 1 or 2 throws
     * IllegalArgumentException.
     */
    public static WinType getWinType(int code) {
        for (WinType winType : values()) {
            if (winType.getCode() == code) {
                return winType;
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

}
