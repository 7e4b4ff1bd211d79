/*
 * Holds one tennis player's master and ranking data and moves it between three forms: a server
 * JSON object, a row of the player table, and the ContentValues built in save. The JSON
 * constructor sets every field. The Cursor constructor reads columns by position in the order
 * CREATE_TABLE_PLAYER declares them, and save writes them back by column name. nationalKana and
 * hasDetailData have no column, so a player loaded from the database has them as null and false.
 * The other methods derive display values from the stored fields, such as rank movement, gender
 * checks and country flag names.
 */
package net.zenrabex.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;

import java.util.Date;

import net.zenrabex.framework.model.Model;
import net.zenrabex.framework.utils.DateUtils;
import net.zenrabex.framework.utils.JSONUtils;
import net.zenrabex.framework.utils.ResourceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 選手マスタ・選手ランキングマスタ
 */
public class Player extends Model {
    /**
     * Lowercase code that isJapanesePlayer compares against after lowercasing national.
     */
    private static final String JPN = "jpn";

    // DB Setting
    public static String TABLE_NAME = "player";
    /**
     * Column order here is the index order the Cursor constructor reads, from playerId at 0 to
     * statId at 21. tall, weight, proTurnYear and lastYearRank are TEXT columns although the class
     * holds them as Integer, so SQLite stores the numbers as text and getInt converts them back.
     */
    public static String CREATE_TABLE_PLAYER =
            "CREATE TABLE " + TABLE_NAME + " (" +
                "playerId INTEGER PRIMARY KEY, " +
                "name TEXT NOT NULL, " +
                "nameKana TEXT NOT NULL, " +
                "nameShort TEXT NOT NULL, " +
                "imageUrl TEXT, " +
                "gender INTEGER NOT NULL, " +
                "national TEXT NOT NULL, " +
                "rank INTEGER, " +
                "preRank INTEGER, " +
                "point INTEGER, " +
                "origin TEXT, " +
                "home TEXT, " +
                "age INTEGER, " +
                "birth TEXT, " +
                "tall TEXT, " +
                "weight TEXT, " +
                "style TEXT, " +
                "proTurnYear TEXT, " +
                "lastYearRank TEXT, " +
                "resultGrandsSlam TEXT, " +
                "resultOther TEXT," +
                "statId INTEGER" +
            ");";
    /**
     * Select * returns the columns in table order, which the index-based Cursor constructor
     * depends on.
     */
    public static String SELECT_TABLE = "Select * From " + TABLE_NAME;

    private int playerId;
    private String name;
    private String nameKana;
    private String nameShort;
    private String imageUrl;
    private Gender gender;
    private String national;
    private Integer rank;
    private Integer preRank;
    private Integer point;
    private String origin;
    private String home;
    private Integer age;
    private Date birth;
    private Integer tall;
    private Integer weight;
    private String style;
    private Integer proTurnYear;
    private Integer lastYearRank;
    private String resultGrandsSlam;
    private String resultOther;
    private String statId;

    private String nationalKana;
    private boolean hasDetailData;

    public Player() {
    }

    /**
     * Only "id" and "gender" are read with the throwing JSONObject getters, so a missing value for
     * either raises JSONException. Every other field goes through the JSONUtils helpers, and
     * nationalKana is filled only here.
     */
    public Player(JSONObject player) throws JSONException {
        playerId = player.getInt("id");
        name = JSONUtils.getJsonString(player, "name");
        nameKana = JSONUtils.getJsonString(player, "nameKana");
        nameShort = JSONUtils.getJsonString(player, "nameShort");
        // The gender string is mapped through Gender.getGender, while the table stores the same
        // value as its enum ordinal.
        gender = Gender.getGender(player.getString("gender"));
        national = JSONUtils.getJsonString(player, "national");
        nationalKana = JSONUtils.getJsonString(player, "nationalKana");
        imageUrl = JSONUtils.getJsonString(player, "imageUrl");
        origin = JSONUtils.getJsonString(player, "origin");
        home = JSONUtils.getJsonString(player, "home");
        age = JSONUtils.getJsonInt(player, "age");
        birth = JSONUtils.getJsonDate(player, "birth");
        tall = JSONUtils.getJsonInt(player, "tall");
        weight = JSONUtils.getJsonInt(player, "weight");
        rank = JSONUtils.getJsonInt(player, "rank");
        point = JSONUtils.getJsonInt(player, "point");
        preRank = JSONUtils.getJsonInt(player, "preRank");
        style = JSONUtils.getJsonString(player, "style");
        proTurnYear = JSONUtils.getJsonInt(player, "proTurnYear");
        lastYearRank = JSONUtils.getJsonInt(player, "lastYearRank");
        // JSON keys differ from field names here: "resultGrandslam" feeds resultGrandsSlam and,
        // below, "statsPlayerId" feeds statId.
        resultGrandsSlam = JSONUtils.getJsonString(player, "resultGrandslam");
        resultOther = JSONUtils.getJsonString(player, "resultOther");
        statId = JSONUtils.getJsonString(player, "statsPlayerId");
        // A freshly parsed player is marked as lacking detail data until a caller sets the flag.
        hasDetailData = false;
    }

    /**
     * Reads the row by column index, so the cursor must come from a query that returns all columns
     * in table order, such as SELECT_TABLE. Nullable integer columns are checked with isNull first
     * because getInt returns a plain int and cannot express NULL.
     */
    public Player(Cursor cursor) {
        playerId = cursor.getInt(0);
        name = cursor.getString(1);
        nameKana = cursor.getString(2);
        nameShort = cursor.getString(3);
        imageUrl = cursor.getString(4);
        // save stores gender as its ordinal, so reordering the Gender constants would change the
        // meaning of rows already stored.
        gender = Gender.values()[cursor.getInt(5)];
        national = cursor.getString(6);
        rank = cursor.isNull(7) ? null : cursor.getInt(7);
        preRank = cursor.isNull(8) ? null : cursor.getInt(8);
        point = cursor.isNull(9) ? null : cursor.getInt(9);
        origin = cursor.getString(10);
        home = cursor.getString(11);
        age = cursor.isNull(12) ? null : cursor.getInt(12);
        // birth is kept as text that save writes with DateUtils.format, and it is parsed back here
        // with DateUtils.parseDate.
        birth = DateUtils.parseDate(cursor.getString(13));
        tall = cursor.isNull(14) ? null : cursor.getInt(14);
        weight = cursor.isNull(15) ? null : cursor.getInt(15);
        style = cursor.getString(16);
        proTurnYear = cursor.isNull(17) ? null : cursor.getInt(17);
        lastYearRank = cursor.isNull(18) ? null : cursor.getInt(18);
        resultGrandsSlam = cursor.getString(19);
        resultOther = cursor.getString(20);
        statId = cursor.getString(21);
    }

    public int getPlayerId() {
        return playerId;
    }

    public String getName() {
        return name;
    }

    public String getNameKana() {
        return nameKana;
    }

    public String getNameShort() {
        return nameShort;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Gender getGender() {
        return gender;
    }

    public String getNational() {
        return national;
    }

    public Integer getRank() {
        return rank;
    }

    public Integer getPreRank() {
        return preRank;
    }

    public Integer getPoint() {
        return point;
    }
    public String getOrigin() {
        return origin;
    }

    public String getHome() {
        return home;
    }

    public Integer getAge() {
        return age;
    }

    public Date getBirth() {
        return birth;
    }

    public Integer getTall() {
        return tall;
    }

    public Integer getWeight() {
        return weight;
    }

    public String getStyle() {
        return style;
    }

    public Integer getProTurnYear() {
        return proTurnYear;
    }

    public Integer getLastYearRank() {
        return lastYearRank;
    }

    public String getResultGrandsSlam() {
        return resultGrandsSlam;
    }

    public String getResultOther() {
        return resultOther;
    }

    public boolean isHasDetailData() {
        return hasDetailData;
    }

    public void setHasDetailData(boolean hasDetailData) {
        this.hasDetailData = hasDetailData;
    }

    public String getStatId() {
        return statId;
    }

    public void setStatId(String statId) {
        this.statId = statId;
    }

    /**
     * ランキングがあるかチェック
     * @return ある場合はtrue
     */
    public boolean hasRank() {
        // A null rank and a rank of 0 both count as unranked.
        if (rank == null) return false;
        return (rank != 0);
    }

    /**
     * 国名のカナ表記
     * @return 国名のカナ表記
     */
    public String getNationalKana() {
        return nationalKana;
    }

    public Direction getDirection() {
        // A player with no previous rank is shown as moving up.
        if (getPreRank() == null) {
            return Direction.UP;
        }

        // A smaller rank number is a better place, so a positive difference means a fall. Rank 5
        // with preRank 8 gives -3 and UP; rank 8 with preRank 5 gives 3 and DOWN.
        int changed = getRank() - getPreRank();
        if (changed > 0) {
            return Direction.DOWN;
        } else if (changed == 0) {
            return Direction.EVEN;
        } else {
            return Direction.UP;
        }
    }

    public boolean isMasculine() {
        return Gender.MASCULINE == gender;
    }

    public boolean isFeminine() {
        return Gender.FEMININE == gender;
    }

    public boolean isJapanesePlayer(){
        // The match ignores case, so national "JPN" and "jpn" both return true.
        return JPN.equals(national.toLowerCase());
    }

    /**
     * ローカルpathから国フラグ画像を取得
     */
    public Bitmap getCountryImage(Context context) {
        // The drawable name is built from the lowercased code, so national "JPN" loads the
        // resource flag_jpn.
        return ResourceUtils.loadBitmapResource("flag_" + national.toLowerCase(), context);
    }

    /**
     * 画像url
     */
    public String getCountryImageUrl(Context context) {
        // Appends img/country/flag_<lowercased code>.png directly to the domain string from
        // ResourceUtils. For national "JPN" the path part is img/country/flag_jpn.png.
        StringBuilder sb = new StringBuilder();
        sb.append(ResourceUtils.getDomain(context));
        sb.append("img/country/");
        sb.append("flag_" + national.toLowerCase());
        sb.append(".png");
        return sb.toString();
    }

    public Bitmap getRankArrowImage(Context context) {
        // Picks the drawable named ic_rank_ plus the lowercased string of getDirection, so
        // getDirection's rule that a missing preRank counts as UP carries over to the arrow.
        return ResourceUtils.loadBitmapResource("ic_rank_" + getDirection().toString().toLowerCase(), context);
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected String getPrimaryKeyValue() {
        return Integer.toString(playerId);
    }

    @Override
    public void save(ContentValues cv) {
        // Optional fields are put only when non-null, so their keys are absent from the
        // ContentValues rather than set to null. The NOT NULL columns are always put.
        cv.put("playerId", playerId);
        cv.put("name", name);
        cv.put("nameKana", nameKana);
        cv.put("nameShort", nameShort);
        if (null != imageUrl) {
            cv.put("imageUrl", imageUrl);
        }
        // gender must be non-null here because its ordinal is taken directly; the Cursor
        // constructor maps it back through Gender.values().
        cv.put("gender", gender.ordinal());
        cv.put("national", national);
        if (rank != null) {
            cv.put("rank", rank);
        }
        if (preRank != null) {
            cv.put("preRank", preRank);
        }
        if (point != null) {
            cv.put("point", point);
        }
        if (null != origin) {
            cv.put("origin", origin);
        }
        if (null != home) {
            cv.put("home", home);
        }
        if (null != age) {
            cv.put("age", age);
        }
        if (null != birth) {
            cv.put("birth", DateUtils.format(birth));
        }
        if (null != tall) {
            cv.put("tall", tall);
        }
        if (null != weight) {
            cv.put("weight", weight);
        }
        if (null != style) {
            cv.put("style", style);
        }
        if (null != proTurnYear) {
            cv.put("proTurnYear", proTurnYear);
        }
        if (null != lastYearRank) {
            cv.put("lastYearRank", lastYearRank);
        }
        if (null != resultGrandsSlam) {
            cv.put("resultGrandsSlam", resultGrandsSlam);
        }
        if (null != resultOther) {
            cv.put("resultOther", resultOther);
        }
        // Unlike the other optional columns, statId is always put, so a null statId goes in as a
        // null value.
        cv.put("statId", statId);
    }

    @Override
    protected String getPrimaryKeyName() {
        return "playerId";
    }
}
