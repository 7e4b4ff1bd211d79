/*
 * Default tabs, each with a position, a Japanese title and a hex colour string. getColor parses
 * the string with Color.parseColor on every call, so "#1180b7" becomes an opaque ARGB int.
 */
package net.zenrabex.model;

import android.graphics.Color;

/**
 * Tabタイプ
 */
public enum TabDefaultType {
    HEADLINE(0, "ニュース", "#1180b7"),
    BREAKING_SCORE(1, "スコア速報", "#2cae2f"),
    RANKING(2, "ランキング", "#88cc00"),
    PLAYER_SEARCH(3, "選手検索", "#e54d00"),
    QA(4, "テニスQ&A", "#00ab2e");

    private int position;
    private String title;
    private String color;

    TabDefaultType(int position, String title, String color) {
        this.position = position;
        this.title = title;
        this.color = color;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public int getColor() {
        return Color.parseColor(color);
    }
}
