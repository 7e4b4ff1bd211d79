/*
 * Implements IDrawService on top of DrawApi, turning raw draw and schedule JSON into model
 * objects. getDrawsModel and getSchedule wrap a blocking Retrofit execute in Flowable.defer, so
 * the HTTP call runs only on subscription and on the subscriber's scheduler. The body string is
 * then parsed with org.json and Gson, through parseDrawRounds for draws and parseSchedule2 for
 * schedules. isDataEmpty lets every parser treat empty JSON containers and blank strings as having
 * no data.
 */
package net.zenrabex.framework.retrofit;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Flowable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import net.zenrabex.model.DrawModel;
import net.zenrabex.model.MatchDraw;
import net.zenrabex.model.MatchDrawBase;
import net.zenrabex.model.MatchDrawDouble;
import net.zenrabex.model.MatchDrawSingle;
import net.zenrabex.model.RoundMatchDraw;
import net.zenrabex.model.ScheduleDraw;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.reactivestreams.Publisher;

import retrofit2.Call;
import retrofit2.Retrofit;

public class DrawService implements IDrawService {

    private DrawApi api;

    public DrawService(Retrofit retrofit) {
        // Retrofit builds the DrawApi implementation once; both request paths reuse it.
        this.api = retrofit.create(DrawApi.class);
    }

    @Override
    public Flowable<List<MatchDrawSingle>> getDraws(String tm, int isSingle, int tmid, int isrefresh) {
        // Direct pass-through; parsing is left to Retrofit's converter.
        return api.getDraws(tm, isSingle, tmid, isrefresh);
    }

    @Override
    public Flowable<DrawModel> getDrawsModel(int isMatchId, final String tm, final int isSingle, final int tmId, final int matchId, final int season) {
        // Deferring gives each subscription its own request, and since execute blocks, subscribing
        // on the main thread would block it.
        return Flowable.defer(new Callable<Publisher<? extends DrawModel>>() {
            @Override
            public Publisher<? extends DrawModel> call() throws Exception {
                // The isdraw query value is always 1 on this path.
                Call<ResponseBody> call = api.getDrawsJson(tm, isSingle, tmId, matchId, 1, season);
                retrofit2.Response<ResponseBody> result = call.execute();
                // Retrofit gives a null body for an unsuccessful HTTP status, so error responses
                // end up in the error branch.
                if (result != null && result.body() != null) {

                    // string() reads the whole body and closes it, so the body can be read only
                    // once.
                    String bodyString = result.body().string();
                    DrawModel drawModel = null;
                    // isSingle 1 selects singles parsing; any other value parses doubles.
                    drawModel = parseDrawRounds((isSingle == 1), bodyString);
                    // An empty body makes parseDrawRounds return null, which is replaced by an
                    // empty DrawModel so the stream still emits one value.
                    return Flowable.just(drawModel != null ? drawModel : new DrawModel());
                } else {
                    return Flowable.error(new Throwable("Result body is null"));
                }
            }
        });

    }

    @Override
    public Flowable<HashMap<String, ScheduleDraw>> getSchedule(final String tm, final int isSingle, final int tmId, final int season, final int isRefresh) {
        return Flowable.defer(new Callable<Publisher<? extends HashMap<String, ScheduleDraw>>>() {
            @Override
            public Publisher<? extends HashMap<String, ScheduleDraw>> call() throws Exception {
                // isRefresh fills the matchid slot, and the isType and ordertype values are fixed
                // at "round" and "day".
                Call<ResponseBody> call = api.getSchedule(tm, isSingle, tmId, isRefresh, season, "round","day");
                retrofit2.Response<ResponseBody> result = call.execute();
                if (result != null && result.body() != null) {

                    String bodyString = result.body().string();
                    // A JSONException thrown while parsing leaves call(), and Flowable.defer
                    // delivers it as onError.
                    return Flowable.just(parseSchedule2((isSingle == 1), tmId, bodyString));
                } else {
                    return Flowable.error(new Throwable("Result body is null"));
                }
            }
        });
    }

    /**
     * Each top-level key maps to data whose entry for tId becomes a ScheduleDraw. Its match is
     * rebuilt from dayinit, a roundinfo string map and one RoundMatchDraw per roundmatch key.
     * Incomplete matches are dropped from each round. The result is keyed by the top-level keys.
     */
    private HashMap<String, ScheduleDraw> parseSchedule2(boolean boolPlayer, int tId, String bodyString)
            throws JSONException {

        Type roundinfoType = new TypeToken<HashMap<String, String>>() {
        }.getType();
        Type type = new TypeToken<List<MatchDrawDouble>>() {
        }.getType();
        Gson gson = new Gson();
        HashMap<String, ScheduleDraw> result = new HashMap<String, ScheduleDraw>();

        JSONObject obj = new JSONObject(bodyString);
        JSONArray keys = obj.names();
        for (int i = 0; i < keys.length(); i++) {
            // getString returns nested objects and arrays as their JSON text, which isDataEmpty
            // then checks against the empty forms.
            String data = obj.getString(keys.get(i).toString());
            if (isDataEmpty(data) == false) {

                JSONObject objs = new JSONObject(data);
                // getJSONObject throws when the entry has no object for tId, which fails the whole
                // parse rather than just skipping this key.
                data = objs.getJSONObject(String.valueOf(tId)).toString();

                // Gson fills the ScheduleDraw from the whole entry, but its match is replaced by
                // the hand-built MatchDraw before it is stored.
                ScheduleDraw scd = gson.fromJson(data, ScheduleDraw.class);
                MatchDraw rdmdata = new MatchDraw();
                JSONObject objmatch = new JSONObject(data).getJSONObject("match");
                String dayinit = objmatch.getString("dayinit");

                HashMap<String, String> roundinfo = gson.fromJson(objmatch.getString("roundinfo"), roundinfoType);
                Object obmformat = objmatch.get("roundmatch");
                // Only the object form of roundmatch produces rounds; any other form leaves the
                // MatchDraw's round list unset.
                if (obmformat instanceof JSONObject) {
                    JSONObject roundmatch = (JSONObject) obmformat;
                    JSONArray mkeys = roundmatch.names();

                    List<RoundMatchDraw> rmdraws = new ArrayList<>();
                    for (int k = 0; k < mkeys.length(); k++) {
                        // Each roundmatch key is used as the date of its round.
                        String mdraws = roundmatch.getString(mkeys.get(k).toString());

                        List<MatchDrawDouble> meles = gson.fromJson(mdraws, type);
                        for (int u = 0; u < meles.size(); u++) {
                            boolean check = true;
                            // A singles match is kept only when both player names are non-null; a
                            // doubles match also needs both partner names.
                            check = (meles.get(u).getPlayer1Name() != null && meles.get(u).getPlayer2Name() != null);
                            if (boolPlayer == false)
                                check = check && (meles.get(u).getPlayer12Name() != null && meles.get(u).getPlayer21Name() != null);
                            if (check == false) {

                                // Stepping u back re-checks the element that slid into this index.
                                // For example, in [A, B] with A incomplete, A is removed, u goes
                                // to -1 and then back to 0, so B is checked instead of skipped.
                                meles.remove(u);
                                u--;
                            }

                        }
                        RoundMatchDraw rmd = new RoundMatchDraw();
                        rmd.setDate(mkeys.get(k).toString());
                        rmd.setMatches(meles);
                        rmdraws.add(rmd);
                    }

                    rdmdata.setRoundMatch(rmdraws);
                }
                rdmdata.setDayInit(dayinit);
                rdmdata.setRoundInfo(roundinfo);
                scd.setMatch(rdmdata);
                result.put(keys.get(i).toString(), scd);
            } else {
                // Empty entries never reach the result, so the key is simply absent.
                result.remove(keys.get(i).toString());
            }


        }

        return result;
    }

    /**
     * Reads the same shape as parseSchedule2 with stricter checks. It skips keys whose tId entry
     * is empty and treats the literal name "empty" like a missing name. Each round's date comes
     * from its first match rather than from the key. Rounds are sorted, and a round list that is
     * set but empty replaces an unset one.
     */
    private HashMap<String, ScheduleDraw> parseSchedule(boolean boolPlayer, int tId, String bodyString)
            throws JSONException {
        HashMap<String, ScheduleDraw> result = new HashMap<String, ScheduleDraw>();
        Gson gson = new Gson();
        JSONObject obj = new JSONObject(bodyString);
        JSONArray keys = obj.names();
        for (int i = 0; i < keys.length(); i++) {
            String data = obj.getString(keys.get(i).toString());
            if (isDataEmpty(data) == false) {

                JSONObject objs = new JSONObject(data);
                data = objs.getString(String.valueOf(tId));
                // The tId entry must exist, or getString throws; an empty entry skips this key.
                if (isDataEmpty(objs.getString(String.valueOf(tId))) == false) {

                    ScheduleDraw scd = gson.fromJson(data, ScheduleDraw.class);
                    // This cast assumes a non-empty tId entry is a JSON object.
                    JSONObject objmatch = ((JSONObject) objs.get(String.valueOf(tId))).getJSONObject("match");
                    MatchDraw rdmdata = new MatchDraw();
                    rdmdata.setDayInit(objmatch.getString("dayinit"));
                    // Round info is copied key by key as strings; when it is empty, the
                    // MatchDraw's round info stays unset.
                    if (isDataEmpty(objmatch.getString("roundinfo")) == false) {
                        JSONObject roundinfo = objmatch.getJSONObject("roundinfo");
                        JSONArray rikeys = roundinfo.names();
                        HashMap<String, String> riresult = new HashMap<>();
                        for (int r = 0; r < rikeys.length(); r++) {
                            riresult.put(rikeys.get(r).toString(), roundinfo.getString(rikeys.get(r).toString()));

                        }
                        rdmdata.setRoundInfo(riresult);
                    }

                    if (isDataEmpty(objmatch.getString("roundmatch")) == false) {
                        JSONObject roundmatch = objmatch.getJSONObject("roundmatch");
                        JSONArray mkeys = roundmatch.names();
                        List<RoundMatchDraw> rmdraws = new ArrayList<>();

                        for (int k = 0; k < mkeys.length(); k++) {
                            RoundMatchDraw rmd = new RoundMatchDraw();

                            String mdraws = mkeys.get(k).toString();
                            // The date starts blank and takes the first match's date string; if
                            // that string is blank, the next match is tried.
                            String data_date = "";
                            List<MatchDrawDouble> meles = new ArrayList<>();
                            JSONArray arrays = roundmatch.getJSONArray(mdraws);
                            for (int a = 0; a < arrays.length(); a++) {
                                MatchDrawDouble meled = gson.fromJson(arrays.get(a).toString(), MatchDrawDouble.class);
                                if (data_date.equals("")) {
                                    data_date = meled.getMatchDateString();
                                }

                                boolean check = true;
                                // A match needs both names to be non-null and not the literal
                                // "empty"; doubles apply the same test to the partner names.
                                check = (meled.getPlayer1Name() != null && !meled.getPlayer1Name().equals("empty")) && (meled.getPlayer2Name() != null && !meled.getPlayer2Name().equals("empty"));
                                if (boolPlayer == false)
                                    check = check && (meled.getPlayer12Name() != null && !meled.getPlayer12Name().equals("empty")) && (meled.getPlayer21Name() != null && !meled.getPlayer21Name().equals("empty"));
                                if (check == false) {

                                } else {
                                    meles.add(meled);
                                }
                            }
                            rmd.setDate(data_date);
                            rmd.setMatches(meles);
                            rmdraws.add(rmd);
                        }
                        // Sort order comes from RoundMatchDraw's own compareTo.
                        Collections.sort(rmdraws);

                        rdmdata.setRoundMatch(rmdraws);
                    } else {
                        // An empty roundmatch gives an empty list rather than null, so readers can
                        // iterate without checking.
                        rdmdata.setRoundMatch(new ArrayList<RoundMatchDraw>());
                    }
                    scd.setMatch(rdmdata);

                    result.put(keys.get(i).toString(), scd);
                }
            }


        }

        return result;
    }

    /**
     * Only these four literal forms count as empty; whitespace variants do not, and a null
     * argument throws NullPointerException.
     */
    private boolean isDataEmpty(String data) {
        return data.equals("[]") || data.equals("[[]]") || data.equals("{}") || data.equals("");
    }

    /**
     * Turns a body such as {"lastround":{...},"1":{"1":m1,"2":m2},"2":{"1":m3}} into lastRound
     * from that object plus draws {0:[m1,m2], 1:[m3]}. Each round number is shifted down by one,
     * and its matches are listed in match-number order.
     */
    private DrawModel parseDrawRounds(boolean boolPlayer, String bodyString) {
        // Null signals that there is no data; getDrawsModel substitutes an empty model.
        if (isDataEmpty(bodyString)) {
            return null;
        }
        DrawModel drawModel = new DrawModel();
        Gson gson = new Gson();
        Type type;
        // Gson builds MatchDrawSingle or MatchDrawDouble depending on boolPlayer. Because of
        // erasure the map is then read through MatchDrawBase.
        if (boolPlayer) {
            type = new TypeToken<HashMap<Integer, HashMap<Integer, MatchDrawSingle>>>() {
            }.getType();
        } else {
            type = new TypeToken<HashMap<Integer, HashMap<Integer, MatchDrawDouble>>>() {
            }.getType();
        }
        Type type2 = new TypeToken<HashMap<String, String>>() {
        }.getType();


        try {
            JSONObject obj = new JSONObject(bodyString);

            // getString throws when lastround is absent, so the key is required, and that failure
            // comes out as IllegalStateException.
            if (isDataEmpty(obj.getString("lastround")) == false) {
                // remove returns the removed value, and the cast requires a non-empty lastround to
                // be a JSON object.
                JSONObject jsonObject = (JSONObject) obj.remove("lastround");
                String lastRound = jsonObject.toString();
                drawModel.setLastRound(gson.fromJson(lastRound, type2));
            }
            // Removing the key again covers the empty case, so that only round numbers are left
            // for Gson to read.
            obj.remove("lastround");
            String keys = obj.toString();
            // Gson turns the string keys "1", "2" and so on into Integer keys.
            HashMap<Integer, HashMap<Integer, MatchDrawBase>> result = gson.fromJson(keys, type);
            HashMap<Integer, List<MatchDrawBase>> matches = new HashMap<>();
            // rounds are keyed from 1 in the response, stored from 0
            for (int i = 0; i < result.size(); i++) {
                // Looks rounds up by number, so round keys must run from 1 to n and match keys
                // from 1 to m without gaps; the keys actually present are not enumerated.
                HashMap<Integer, MatchDrawBase> round = result.get(i + 1);
                List<MatchDrawBase> matchDraws = new ArrayList<>();
                for (int j = 1; j <= round.size(); j++) {
                    matchDraws.add(round.get(j));
                }
                matches.put(i, matchDraws);
            }

            drawModel.setDraws(matches);
            return drawModel;

        } catch (JSONException e) {
            // A JSONException is passed on as an error rather than returning a partly filled
            // model.
            throw new IllegalStateException(e);
        }

    }

}
