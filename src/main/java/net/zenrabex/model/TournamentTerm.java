/*
 * Parses one term of a tournament from JSON: its dates, grade, host location, prize and draw
 * figures, and its events, each built by Event. Terms order newest start date first, then by
 * higher grade code. Tournament relies on this order to take the latest term at index 0. The host
 * country short name also selects a flag bitmap.
 */
package net.zenrabex.model;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.zenrabex.framework.model.Model;
import net.zenrabex.framework.utils.JSONUtils;
import net.zenrabex.framework.utils.ResourceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ツアートーナメント会期
 * 
 */
public class TournamentTerm extends Model implements Comparable<TournamentTerm> {
    private int tournamentTermId;
    private TourGradeType tourGradeType;
    private String hostCountryShortName;
    private boolean isExhibition;
    private Integer totalAmount;
    private String surface;
    private String inOut;
    private String hostCountryKanaName;
    private String hostCityName;
    private Integer singlesDraws;
    private Integer doublesDraws;
    private Date startDate;
    private Date endDate;
    private List<Event> events;

    public TournamentTerm(JSONObject jsonObject) throws JSONException {
        this.tournamentTermId = JSONUtils.getJsonInteger(jsonObject, "id");
        this.startDate = JSONUtils.getJsonDate(jsonObject, "startDate");
        this.endDate = JSONUtils.getJsonDate(jsonObject, "endDate");
        // getInt requires gradeType and throws JSONException if it is missing, while an
        // unrecognised code maps to OTHER instead of failing.
        this.tourGradeType = TourGradeType.getTourGradeType(jsonObject
                .getInt("gradeType"));
        this.hostCountryShortName = JSONUtils.getJsonString(jsonObject,
                "hostCountry");

        // getJSONArray makes the events key required, so a term without it makes the whole
        // Tournament parse throw.
        this.events = new ArrayList<Event>();
        JSONArray eventArray = jsonObject.getJSONArray("events");
        for (int i = 0; i < eventArray.length(); i++) {
            JSONObject jsonElement = eventArray.getJSONObject(i);
            this.events.add(new Event(jsonElement));
        }

        this.isExhibition = JSONUtils
                .getJsonBoolean(jsonObject, "isExhibition");
        this.totalAmount = JSONUtils.getJsonInt(jsonObject, "totalAmount");
        this.surface = JSONUtils.getJsonString(jsonObject, "surface");
        this.inOut = JSONUtils.getJsonString(jsonObject, "inOut");
        this.hostCountryKanaName = JSONUtils.getJsonString(jsonObject,
                "hostCountryKana");
        this.hostCityName = JSONUtils.getJsonString(jsonObject, "hostCity");
        this.singlesDraws = JSONUtils.getJsonInt(jsonObject, "singlesDraws");
        this.doublesDraws = JSONUtils.getJsonInt(jsonObject, "doublesDraws");
    }

    @Override
    public int compareTo(TournamentTerm another) {
        // 日付の降順でソート
        int sortValue = another.getStartDate().compareTo(startDate);
        // Arguments are swapped so later start dates come first; for example, a term starting on
        // day 10 sorts before one starting on day 3 of the same month.
        if (sortValue != 0) {
            return sortValue;
        }

        // イベントグレードでソート
        // コードが大きいほうが先に来るようにする。
        if (tourGradeType.getCode() > another.getTourGradeType().getCode()) {
            // On equal start dates the larger grade code sorts first, for example WTA_INTER (6)
            // before ATP_500 (5), which is the reverse of Tournament's grade order.
            return -1;
        }

        if (tourGradeType.getCode() < another.getTourGradeType().getCode()) {
            return 1;
        }

        // The term id is not compared, so terms with equal date and grade keep their relative
        // order under Collections.sort, which is stable.
        return 0;
    }

    public int getTournamentTermId() {
        return tournamentTermId;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public TourGradeType getTourGradeType() {
        return tourGradeType;
    }

    public boolean isExhibition() {
        return isExhibition;
    }

    public Integer getTotalAmount() {
        return totalAmount;
    }

    public String getSurface() {
        return surface;
    }

    public String getInOut() {
        return inOut;
    }

    public String getHostCountryShortName() {
        return hostCountryShortName;
    }

    public String getHostCountryKanaName() {
        return hostCountryKanaName;
    }

    public String getHostCityName() {
        return hostCityName;
    }

    public Integer getSinglesDraws() {
        return singlesDraws;
    }

    public Integer getDoublesDraws() {
        return doublesDraws;
    }

    public List<Event> getEvents() {
        return events;
    }

    /**
     * The resource name is flag_ plus the lowercased host code, so JP gives flag_jp, loaded
     * through ResourceUtils.
     */
    public Bitmap getCountryImage(Context context) {
        return ResourceUtils.loadBitmapResource("flag_"
                + hostCountryShortName.toLowerCase(), context);
    }
}
