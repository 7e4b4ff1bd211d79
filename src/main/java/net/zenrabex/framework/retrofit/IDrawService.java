/*
 * Contract that DrawService fulfils: three Flowable queries returning tournament draws, a parsed
 * draw model, and a schedule keyed by the response's top-level keys. In the implementation, an
 * isSingle value of 1 selects singles parsing and any other value selects doubles.
 */
package net.zenrabex.framework.retrofit;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.List;

import net.zenrabex.model.DrawModel;
import net.zenrabex.model.MatchDrawSingle;
import net.zenrabex.model.ScheduleDraw;

public interface IDrawService {

public Flowable<List<MatchDrawSingle>> getDraws(String tm, int isSingle, int tmid, int isrefresh);
public Flowable<DrawModel> getDrawsModel(final int isMatchId,final String tm, final int isSingle,final int tmId, final int matchId, final int season);
public Flowable<HashMap<String, ScheduleDraw>> getSchedule(String tm,final int isSingle,final int tmId,final int season, final int isRefresh);
}
