/*
 * One title and content pair for a player's personal page, flagged at construction as a record row
 * or a profile row. isProfileRow is the negation of isRecordRow, so each instance is exactly one
 * of the two.
 */
package net.zenrabex.model;

/**
 * 選手画面の個人ページで使用する
 * 個人情報
 */
public class PlayerProfile {
    private String title;
    private String content;
    private boolean isRecordRow;

    public PlayerProfile(String title, String content, boolean isRecordRow) {
        this.title = title;
        this.content = content;
        this.isRecordRow = isRecordRow;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isProfileRow() {
        return !isRecordRow;
    }

    public boolean isRecordRow() {
        return isRecordRow;
    }
}
