/*
 * Shows a tournament's full draw or schedule in a WebView, with pull-to-refresh. Radio groups
 * switch between men, women and mixed, and between singles and doubles, or jump to DrawActivity or
 * ScheduleActivity. onCreate copies the tournament settings from the intent extras into fields,
 * and loadData builds the page URL from tm, tmId, season and the singles flag. Each radio change
 * rewrites those fields and reloads the page. onCreate and onRefresh run their bodies through
 * wrappers that time them and log the elapsed milliseconds.
 */
package net.zenrabex.controller.drawsystem;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.zenrabex.R;
import net.zenrabex.aspect.LoggingAspect;
import net.zenrabex.framework.utils.AdmobUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ViewAllActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Built once by the static initializer through initJoinPoints, then reused on every call of
     * onCreate or onRefresh respectively.
     */
    private static JoinPoint.StaticPart onCreateJoinPoint;
    private static JoinPoint.StaticPart onRefreshJoinPoint;

    @BindView(R.id.b_mix)
    RadioButton tbMix;
    /**
     * 「view all」のWeb表示用のwebview
     */
    @BindView(R.id.wv)
    WebView wv;
    /**
     * Pull to refresh
     */
    @BindView(R.id.srl_view_all)
    SwipeRefreshLayout srlViewAll;
    @BindView(R.id.b_men)
    RadioButton tbMen;
    /**
     * men/women/mixのradioGroup
     */
    @BindView(R.id.rg_type)
    RadioGroup rgType;
    /**
     * single/doubleのradioGroup
     */
    @BindView(R.id.rg_sindo)
    RadioGroup rgSindo;
    /**
     * draw/scheduleのradioGroup
     */
    @BindView(R.id.rg_menu)
    RadioGroup rgMenu;
    /**
     * シングルスフラグ（trueならシングルス、falseならダブルス）
     */
    private boolean isSingle;
    /**
     * Tournament名
     */
    private String title;
    /**
     * 男女の種別
     */
    private String tm;
    /**
     * tournament毎に振られるeventId
     */
    private int eventId;
    /**
     * tournament毎に振られるtmId
     */
    private int tmId;
    /**
     * シーズン情報
     */
    private int season;
    /**
     * While true, loadData requests issingle=0 whatever isSingle holds.
     */
    private boolean isMixed;

    static {
        ViewAllActivity.initJoinPoints();
    }


    private static void initJoinPoints() {
        Factory factory = new Factory("ViewAllActivity.java", ViewAllActivity.class);
        // The method name in each signature is what the timing log prints, for example "onCreate".
        onCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "net.zenrabex.controller.drawsystem.ViewAllActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 54);
        onRefreshJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onRefresh", "net.zenrabex.controller.drawsystem.ViewAllActivity", "", "", "", "void"), 169);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The join point carries this activity as both this and target, plus the bundle. Its
        // target's class gives the log tag.
        JoinPoint point = Factory.makeJP(ViewAllActivity.onCreateJoinPoint, this, this, savedInstanceState);
        onCreateAdvice(this, savedInstanceState, point, LoggingAspect.aspectOf(), (ProceedingJoinPoint) point);
    }

    @Override
    public void onRefresh() {
        JoinPoint point = Factory.makeJP(ViewAllActivity.onRefreshJoinPoint, this, this);
        onRefreshAdvice(this, point, LoggingAspect.aspectOf(), (ProceedingJoinPoint) point);
    }


    /**
     * The finally block logs even if the body throws. For example, a start at 1000 ms and an end
     * at 1250 ms logs tag "ViewAllActivity" with message "onCreate: 250ms".
     */
    private static final void onCreateAdvice(ViewAllActivity activity, Bundle savedInstanceState, JoinPoint point, LoggingAspect logging, ProceedingJoinPoint proceedingPoint) {
        long startMs = System.currentTimeMillis();
        try {
            ViewAllActivity.onCreateBody(activity, savedInstanceState, proceedingPoint);
        } finally {
            long elapsedMs = System.currentTimeMillis() - startMs;
            Log.i(proceedingPoint.getTarget().getClass().getSimpleName(), proceedingPoint.getSignature().getName() + ": " + elapsedMs + "ms");
        }

    }


    private static final void onCreateBody(ViewAllActivity activity, Bundle savedInstanceState, JoinPoint point) {
        // super.onCreate must run before setContentView. A static method cannot call super, so it
        // goes through superOnCreate.
        activity.superOnCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_draw_view_all);
        // Binding must follow setContentView, because the views are looked up in the content that
        // was just set.
        ButterKnife.bind(activity);
        // The launching intent must carry extras, since the bundle is read below without a null
        // check.
        Bundle bundle = activity.getIntent().getExtras();

        ActionBar actionBar = activity.getActionBar();

        // title is only read when an action bar exists. Without one it stays null and toDraw and
        // toSchedule forward it as null.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            activity.title = bundle.getString("title");
            actionBar.setTitle(activity.title);
        }

        //各変数を準備
        activity.isSingle = bundle.getBoolean("IsSingle");
        activity.tm = bundle.getString("tm");
        activity.eventId = bundle.getInt("event_id");
        activity.tmId = bundle.getInt("tmid");
        activity.season = bundle.getInt("season");
        activity.isMixed = bundle.getBoolean("ismixed");
        // Must run after tm and isMixed are read, because it may overwrite both.
        activity.registerRadioGroupEvents();

        activity.srlViewAll.setOnRefreshListener(activity);
        activity.wv.getSettings().setBuiltInZoomControls(true);
        activity.wv.getSettings().setDisplayZoomControls(false);
        activity.wv.getSettings().setJavaScriptEnabled(true);
        activity.wv.getSettings().setUseWideViewPort(true);
        activity.wv.setWebViewClient(new WebViewClient() {

            /**
             * webページの読み込みが終わったら、Pull to refreshの表示を停止する
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Stops the refresh spinner that loadData turned on.
                activity.srlViewAll.setRefreshing(false);
            }

        });
        activity.loadData();//WebViewにデータを読み直すメソッドを起動
        AdmobUtils.addAdsToContent(activity, (LinearLayout) activity.findViewById(R.id.llContentHeaderAds), AdmobUtils.ADS_TYPE.HEADER);
        AdmobUtils.addAdsToContent(activity, (LinearLayout) activity.findViewById(R.id.llContentFooterAds), AdmobUtils.ADS_TYPE.FOOTER);
    }

    private static final void onRefreshAdvice(ViewAllActivity activity, JoinPoint point, LoggingAspect logging, ProceedingJoinPoint proceedingPoint) {
        long startMs = System.currentTimeMillis();
        try {
            ViewAllActivity.onRefreshBody(activity, proceedingPoint);
        } finally {
            long elapsedMs = System.currentTimeMillis() - startMs;
            Log.i(proceedingPoint.getTarget().getClass().getSimpleName(), proceedingPoint.getSignature().getName() + ": " + elapsedMs + "ms");
        }

    }

    /**
     * 画面内のradioGroupに対するイベント登録
     */
    private void registerRadioGroupEvents() {
        // When opened for mixed, Men is checked and tm becomes "atp", so the first load asks for
        // men's data. setChecked runs before the listeners are registered below, so it does not
        // trigger onCheckedChanged or a second load.
        if (isMixed) {
            rgType.setVisibility(View.VISIBLE);
            tbMen.setChecked(true);
            tm = "atp";
            isMixed = false;
            rgSindo.setVisibility(View.VISIBLE);
        } else {
            rgType.setVisibility(View.GONE);
        }
        rgType.setOnCheckedChangeListener(this);
        rgSindo.setOnCheckedChangeListener(this);
        rgMenu.setOnCheckedChangeListener(this);
    }

    /**
     * WebView表示用のデータを読み込む
     */
    private void loadData() {
        // The spinner stays on until onPageFinished turns it off.
        srlViewAll.setRefreshing(true);
        String url = getResources().getString(R.string.host_name) + "v1/tournaments/draw?";
        url += "tm=" + tm;
        url += "&tmid=" + tmId;
        url += "&season=" + season;
        // For example, tm "wta", tmId 12, season 3, isSingle true and isMixed false give host +
        // "v1/tournaments/draw?tm=wta&tmid=12&season=3&issingle=1&isdraw=0".
        url += "&issingle=" + ((isMixed || !isSingle) ? 0 : 1);
        url += "&isdraw=0";
        wv.loadUrl(url);
    }

    @OnClick(R.id.b_draw_to_draws)
    void toDraw() {
        // Forwards the current state, including radio choices made on this screen. eventId passes
        // through unchanged, because this screen never uses it.
        Bundle bundle = new Bundle();
        bundle.putBoolean("IsSingle", isSingle);
        bundle.putString("tm", tm);
        bundle.putInt("event_id", eventId);
        bundle.putInt("tmid", tmId);
        bundle.putInt("season", season);
        bundle.putBoolean("ismixed", isMixed);
        bundle.putString("title", title);

        Intent intent = new Intent(getApplicationContext(), DrawActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @OnClick(R.id.b_draw_to_schedule)
    void toSchedule() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("IsSingle", isSingle);
        bundle.putString("tm", tm);
        bundle.putBoolean("ismixed", isMixed);
        bundle.putInt("event_id", eventId);
        bundle.putInt("tmid", tmId);
        bundle.putInt("season", season);
        bundle.putString("title", title);

        // Carries the same extras as toDraw, so ScheduleActivity receives the current selection.
        Intent intent = new Intent(getApplicationContext(), ScheduleActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * アクションバーのアイテムが選択された（戻るボタンが押された）場合に呼び出されるメソッド
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item finishes the screen with a slide animation, but true is returned for
        // every item.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return true;
    }

    private static final void onRefreshBody(ViewAllActivity activity, JoinPoint joinPoint) {
        activity.loadData();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
        // The id is read from the group that changed, not from i. Draw and schedule open another
        // screen and return without reloading. Every other choice updates state and falls through
        // to loadData. Choosing mixed hides the singles/doubles group, since isMixed forces
        // issingle=0 anyway.
        if (radioGroup.getCheckedRadioButtonId() == R.id.b_draw) {
            toDraw();
            return;
        } else if (radioGroup.getCheckedRadioButtonId() == R.id.b_schedule) {
            toSchedule();
            return;
        } else if (radioGroup.getCheckedRadioButtonId() == R.id.b_single) {
            isSingle = true;
        } else if (radioGroup.getCheckedRadioButtonId() == R.id.b_double) {
            isSingle = false;
        } else if (radioGroup.getCheckedRadioButtonId() == R.id.b_men) {
            tm = "atp";
            isMixed = false;
            rgSindo.setVisibility(View.VISIBLE);
        } else if (radioGroup.getCheckedRadioButtonId() == R.id.b_women) {
            rgSindo.setVisibility(View.VISIBLE);
            tm = "wta";
            isMixed = false;
        } else if (radioGroup.getCheckedRadioButtonId() == R.id.b_mix) {
            rgSindo.setVisibility(View.GONE);
            tm = "mixed";
            isMixed = true;
        }

        loadData();
    }

    /**
     * Gives the static onCreateBody a way to reach Activity.onCreate.
     */
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
