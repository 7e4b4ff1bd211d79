/*
 * Maps integer grade codes from tournament data to tour grade constants, each with a display
 * label, and picks a gender icon for a grade. Unknown codes resolve to OTHER instead of failing,
 * so TournamentTerm always receives a constant.
 */
package net.zenrabex.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import net.zenrabex.R;

/**
 * ツアーの種類
 * 
 */
public enum TourGradeType {
    /**
     * Codes ascend with each ATP grade followed by a WTA grade of similar rank, and OTHER uses 99
     * so it orders after every tour grade by code.
     */
    GRAND_SLAM(0, "グランドスラム"), ATP_FINAL(1, "ATP ファイナル"), WTA_FINAL(2,
            "WTA ファイナル"), ATP_1000(3, "ATP 1000"), WTA_PREMIER(4, "WTA プレミア"), ATP_500(
            5, "ATP 500"), WTA_INTER(6, "WTA インター"), ATP_250(7, "ATP 250"), WTA_125K(
            8, "WTA 125K"), OTHER(99, "その他");

    private int code;
    private String value;

    TourGradeType(int code, String value) {
        this.code = code;
        this.value = value;
    }

    /**
     * ツアーの種類を取得
     * 
     * @param code
     * @return TourGradeType
     */
    public static TourGradeType getTourGradeType(int code) {
        // Linear scan over all constants; for example, code 5 returns ATP_500, while 9 or -1
        // returns OTHER.
        for (TourGradeType tourGradeType : values()) {
            if (tourGradeType.getCode() == code) {
                return tourGradeType;
            }
        }

        return OTHER;
    }

    public int getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    /**
     * Decodes a new bitmap on each call; ATP grades get the male icon, WTA grades the female one,
     * and GRAND_SLAM and OTHER fall to the neutral icon.
     */
    public Bitmap getGenderImage(Context context) {
        switch (this) {
        case ATP_FINAL:
        case ATP_1000:
        case ATP_500:
        case ATP_250:
            return BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.ic_male);
        case WTA_FINAL:
        case WTA_PREMIER:
        case WTA_INTER:
        case WTA_125K:
            return BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.ic_female);
        default:
            return BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.ic_gender);
        }
    }
}
