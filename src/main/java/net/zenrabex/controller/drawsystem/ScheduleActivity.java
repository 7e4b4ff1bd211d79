/*
 * Shows a tournament's schedule as pager pages, one per round, for a chosen draw key such as
 * "atp", "wta_dbl" or "mixed". loadData fetches every key in one request through drawService and
 * caches the map in data. The tour buttons and single/double toggles only change isSingle and
 * defaultTm and call displayData, which reads that cache without a new request. displayData feeds
 * both page adapters, picks one, moves to the round matching the draw's day-init date, and sets
 * the arrows through checkIndex. It does nothing until data is set.
 */
package net.zenrabex.controller.drawsystem;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.framework.gesture.SwipeGestureListener;
import net.zenrabex.framework.retrofit.IDrawService;
import net.zenrabex.framework.utils.AdmobUtils;
import net.zenrabex.framework.utils.MLog;
import net.zenrabex.model.RoundMatchDraw;
import net.zenrabex.model.ScheduleDraw;

public class ScheduleActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    /**
     * Set by the application's injector in onCreate; left non-private so the inject adapter can
     * assign it directly.
     */
    @Inject
    IDrawService drawService;

    /**
     * These views are bound by ButterKnife.bind in onCreate and are null before it.
     */
    @BindView(R.id.viewPager)
    ViewPager pager;
    @BindView(R.id.schedule_content)
    LinearLayout content;
    @BindView(R.id.btns)
    ViewGroup buttons;
    @BindView(R.id.b_to_left)
    ImageView toLeft;
    @BindView(R.id.b_to_right)
    ImageView toRight;
    @BindView(R.id.b_atp)
    Button bAtp;
    @BindView(R.id.b_wta)
    Button bWta;
    @BindView(R.id.b_mixed)
    Button bMixed;
    @BindView(R.id.rankingSelectView)
    RadioGroup radioGroupView;
    @BindView(R.id.singleButton)
    ToggleButton singleButton;
    @BindView(R.id.doubleButton)
    ToggleButton doubleButton;
    @BindView(R.id.pb_loading)
    ProgressBar loading;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;

    /**
     * Season sent with every schedule request; taken from the "season" extra, 2018 when absent.
     */
    private int season;
    /**
     * From the "tmid" extra and passed as the round-id argument of getSchedule.
     */
    private int tmId;
    /**
     * Number of rounds for the key last shown; bounds the arrow navigation and checkIndex.
     */
    private int schedule_count = 0;
    /**
     * Selects the singles or doubles form of atp and wta keys; ignored for "mixed", which always
     * uses the doubles adapter.
     */
    private boolean isSingle = true;
    private String tm = "atp";
    private String title = "";
    /**
     * Page the pager shows; kept in step by onPageSelected, the arrow handlers and displayData.
     */
    private int currentIndex = 0;
    /**
     * Key into data for what is currently displayed; rewritten by every tour button and toggle,
     * and read by the load callback.
     */
    private String defaultTm = "atp";
    /**
     * Created on the first displayData and reused afterwards through setData.
     */
    ScheduleViewPagerAdapter singleAdapter, doubleAdapter;

    /**
     * Holds the fetch subscriptions so onDestroy can cancel any still running.
     */
    private CompositeDisposable disposable;
    /**
     * Whole response map, null until the first successful fetch.
     */
    private HashMap<String, ScheduleDraw> data;
    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Logs how long onCreate takes
        long startTime = System.currentTimeMillis();
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_schedule);
            // Views must be bound and drawService injected before the listeners and loadData below
            // use them.
            ButterKnife.bind(this);
            ((ApplicationContext) getApplicationContext()).inject(this);
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }

            gestureDetector = new GestureDetector(this, new SwipeGestureListener(this));

            radioGroupView.setOnCheckedChangeListener(this);
            singleButton.setOnCheckedChangeListener(this);
            doubleButton.setOnCheckedChangeListener(this);

            disposable = new CompositeDisposable();

            // getExtras() is read without a null check, so the starting intent must carry extras;
            // each value has a default except title.
            isSingle = getIntent().getExtras().getBoolean("IsSingle", true);
            tm = getIntent().getExtras().getString("tm", "atp");
            tmId = getIntent().getExtras().getInt("tmid", 0);
            season = getIntent().getExtras().getInt("season", 2018);

            title = getIntent().getExtras().getString("title");

            if (null != actionBar) {
                actionBar.setTitle(title);
            }

            // With ismixed, the tour buttons are shown and the one for tm is highlighted, "mixed"
            // falling back to atp. Without it, the buttons appear only when tm is "mixed" and the
            // atp button is always the one styled as selected; for example tm "wta" gives
            // defaultTm "wta" with the buttons hidden.
            boolean ismixed = getIntent().getExtras().getBoolean("ismixed", false);
            if (ismixed) {
                if (tm.equals("mixed")) {
                    defaultTm = "atp";
                } else {
                    defaultTm = tm;
                }
                toggleButton(defaultTm);
                buttons.setVisibility(View.VISIBLE);
            } else {

                if (tm.equals("mixed")) {
                    defaultTm = "atp";
                    buttons.setVisibility(View.VISIBLE);
                } else {
                    defaultTm = tm;
                    buttons.setVisibility(View.GONE);
                }
                toggleButton(R.id.b_atp);
            }

            // Status 1 and the tmid round id are fixed for this request; which key is drawn from
            // the response depends on defaultTm.
            loadData(defaultTm, 1, tmId);

            LinearLayout lLAds = findViewById(R.id.llContentHeaderAds);
            AdmobUtils.addAdsToContent(this, lLAds, AdmobUtils.ADS_TYPE.HEADER);

            lLAds = findViewById(R.id.llContentFooterAds);
            AdmobUtils.addAdsToContent(this, lLAds, AdmobUtils.ADS_TYPE.FOOTER);
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            Log.i(getClass().getSimpleName(), "onCreate: " + elapsed + "ms");
        }
    }

    @OnClick(R.id.b_atp)
    void onClickAtp() {
        // Picks the atp key matching the current toggle, e.g. "atp_dbl" when isSingle is false,
        // and re-syncs the toggles; a toggle's change listener runs only if its state actually
        // changes.
        defaultTm = isSingle ? "atp" : "atp_dbl";
        singleButton.setChecked(isSingle);
        doubleButton.setChecked(!isSingle);
        toggleButton(R.id.b_atp);
        displayData(defaultTm);
    }

    @OnClick(R.id.b_wta)
    void onClickWta() {
        defaultTm = isSingle ? "wta" : "wta_dbl";
        singleButton.setChecked(isSingle);
        doubleButton.setChecked(!isSingle);
        toggleButton(R.id.b_wta);
        displayData(defaultTm);
    }

    @OnClick(R.id.b_mixed)
    void onClickMixed() {
        // Mixed has no singles/doubles split, so the key is fixed and the toggles are left as they
        // are; toggleButton hides the single/double group.
        defaultTm = "mixed";
        toggleButton(R.id.b_mixed);
        displayData(defaultTm);
    }

    // Reload
    @OnClick(R.id.reloadBtn)
    void onClickReload() {
        // The spinner shown here is hidden again by either callback of loadData.
        tvNoData.setVisibility(View.INVISIBLE);
        loading.setVisibility(View.VISIBLE);
        loadData(defaultTm, 1, tmId);
    }

    /**
     * Turned off while a request is in flight and back on by the success callback of loadData.
     */
    private void enableControls(boolean isEnable) {
        bAtp.setEnabled(isEnable);
        bWta.setEnabled(isEnable);
        bMixed.setEnabled(isEnable);
        radioGroupView.setEnabled(isEnable);
        singleButton.setEnabled(isEnable);
        doubleButton.setEnabled(isEnable);
    }

    /**
     * Greys out and disables the selected tour's button so it cannot be pressed again, colouring
     * the others; only "atp", "wta" and "mixed" match, so a doubles key such as "atp_dbl" changes
     * nothing.
     */
    private void toggleButton(String tmSelected) {
        if (tmSelected.equals("atp")) {
            bAtp.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_gray));
            bAtp.setEnabled(false);
            bWta.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_draw_schedule_button_1));
            bWta.setEnabled(true);
            bMixed.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_draw_schedule_button_2));
            bMixed.setEnabled(true);
        } else if (tmSelected.equals("wta")) {
            radioGroupView.setVisibility(View.VISIBLE);
            bAtp.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_draw_schedule_text));
            bAtp.setEnabled(true);
            bWta.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_gray));
            bWta.setEnabled(false);
            bMixed.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_draw_schedule_button_2));
            bMixed.setEnabled(true);
        } else if (tmSelected.equals("mixed")) {
            radioGroupView.setVisibility(View.INVISIBLE);
            bAtp.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_draw_schedule_text));
            bAtp.setEnabled(true);
            bWta.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_draw_schedule_button_1));
            bWta.setEnabled(true);
            bMixed.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_gray));
            bMixed.setEnabled(false);
        }
    }

    /**
     * Same styling chosen by button id; it also shows the single/double group for atp and wta and
     * makes it INVISIBLE, keeping its space, for mixed.
     */
    private void toggleButton(int selectedId) {
        if (selectedId == R.id.b_atp) {
            radioGroupView.setVisibility(View.VISIBLE);

            bAtp.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_gray));
            bAtp.setEnabled(false);
            bWta.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_draw_schedule_button_1));
            bWta.setEnabled(true);
            bMixed.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_draw_schedule_button_2));
            bMixed.setEnabled(true);
        } else if (selectedId == R.id.b_wta) {
            radioGroupView.setVisibility(View.VISIBLE);

            bAtp.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_draw_schedule_text));
            bAtp.setEnabled(true);
            bWta.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_gray));
            bWta.setEnabled(false);
            bMixed.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_draw_schedule_button_2));
            bMixed.setEnabled(true);
        } else if (selectedId == R.id.b_mixed) {
            radioGroupView.setVisibility(View.INVISIBLE);

            bAtp.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_draw_schedule_text));
            bAtp.setEnabled(true);
            bWta.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_draw_schedule_button_1));
            bWta.setEnabled(true);
            bMixed.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_gray));
            bMixed.setEnabled(false);
        }
    }

    private void loadData(String key, int status, int rounid) {
        enableControls(false);
        // Work runs on the io scheduler and results return on the main thread, where the callbacks
        // touch views.
        this.disposable.add(drawService.getSchedule(key, status, rounid, season, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HashMap<String, ScheduleDraw>>() {
                    @Override
                    public void accept(@NonNull HashMap<String, ScheduleDraw> scheduleDrawHashMap) throws Exception {
                        enableControls(true);
                        data = scheduleDrawHashMap;
                        // The key looked up is the current defaultTm, not the key argument, so a
                        // button pressed during the request decides what is shown.
                        ScheduleDraw scheduleDraw = scheduleDrawHashMap.get(defaultTm);
                        // Shows the no-data text when the key is absent, has no match object, or
                        // has no rounds.
                        if (scheduleDraw == null || scheduleDraw.getMatch() == null || scheduleDraw.getRoundMatch() == null
                                || scheduleDraw.getRoundMatch().size() == 0) {
                            content.setVisibility(View.INVISIBLE);
                            loading.setVisibility(View.INVISIBLE);
                            tvNoData.setVisibility(View.VISIBLE); // No Data
                        } else {
                            content.setVisibility(View.VISIBLE);
                            loading.setVisibility(View.INVISIBLE);
                            tvNoData.setVisibility(View.INVISIBLE);
                            displayData(defaultTm);
                            // Registered after pages are set so that swipes keep currentIndex in
                            // step.
                            pager.addOnPageChangeListener(ScheduleActivity.this);

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // On failure data keeps its previous value and only the no-data state is
                        // shown.
                        throwable.printStackTrace();
                        loading.setVisibility(View.INVISIBLE);
                        content.setVisibility(View.INVISIBLE);
                        tvNoData.setVisibility(View.VISIBLE); // No Data
                    }
                }));
    }

    /**
     * Rebuilds the pager from cached data for myTm; it returns without changing views when data is
     * null or holds no entry for myTm.
     */
    private void displayData(String myTm) {
        if (null == data) {
            return;
        } else if (!data.containsKey(myTm)) {
            return;
        }

        ScheduleDraw draw = data.get(myTm);
        if (null == draw) {
            return;
        }

        // A null round list is treated as empty, giving a count of 0 and the no-data text.
        List<RoundMatchDraw> roundMatch = draw.getRoundMatch();
        if (roundMatch == null) {
            roundMatch = new ArrayList<>();
            this.content.setVisibility(View.INVISIBLE);

            tvNoData.setVisibility(View.VISIBLE); // No Data
        } else {
            this.content.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.INVISIBLE); // No Data
        }
        schedule_count = roundMatch.size();

        // A key without a match object has no day-init date, so no round matches it.
        String dateInit = draw.getMatch() != null ? draw.getMatch().getDayInit() : null;
        // Chooses the last round whose date equals the day-init date; with rounds dated D1, D2, D3
        // and a day-init of D2, currentIndex becomes 1. With no match, currentIndex keeps its
        // previous value.
        for (int i = 0; i < schedule_count; i++) {
            if (roundMatch.get(i).getDate().equals(dateInit)) {
                currentIndex = i;
            }
        }

        checkIndex(currentIndex, schedule_count);

        if (singleAdapter == null) {
            // Each adapter gets its own form of the key: for "wta_dbl" the single adapter reads
            // "wta" and the double adapter "wta_dbl"; for "mixed" both read "mixed".
            singleAdapter = new ScheduleViewPagerAdapter(getSupportFragmentManager(), data.get(getSingleTm(myTm)), true, myTm);
        } else {
            singleAdapter.setData(true, data.get(getSingleTm(myTm)), myTm);
        }

        if (doubleAdapter == null) {
            doubleAdapter = new ScheduleViewPagerAdapter(getSupportFragmentManager(), data.get(getDoubleTm(myTm)), false, myTm);
        } else {
            doubleAdapter.setData(false, data.get(getDoubleTm(myTm)), myTm);
        }

        // Setting the toggles can fire onCheckedChanged, which may update isSingle and defaultTm
        // and call displayData again before this call finishes.
        if (isSingle && !myTm.contains("mix")) {
            pager.setAdapter(singleAdapter);
            singleButton.setChecked(true);
            doubleButton.setChecked(false);
        } else {
            pager.setAdapter(doubleAdapter);
            singleButton.setChecked(false);
            doubleButton.setChecked(true);
        }

        pager.setCurrentItem(currentIndex);
        // Keeps every round's page alive; ViewPager raises a limit below 1, as with zero rounds,
        // to its default of 1.
        pager.setOffscreenPageLimit((draw.getRoundMatch() != null ? draw.getRoundMatch().size() : 0));
    }

    /**
     * Hides the arrow that would go past either end; for 4 rounds, index 0 shows only the right
     * arrow, 3 only the left, 1 and 2 both, and 0 or 1 rounds show neither.
     */
    void checkIndex(int currentIndex, int total) {
        if (total <= 1) {
            toLeft.setVisibility(View.INVISIBLE);
            toRight.setVisibility(View.INVISIBLE);
        } else if (currentIndex == 0) {
            toLeft.setVisibility(View.INVISIBLE);
            toRight.setVisibility(View.VISIBLE);
        } else if (currentIndex == total - 1) {
            toLeft.setVisibility(View.VISIBLE);
            toRight.setVisibility(View.INVISIBLE);
        } else {
            toLeft.setVisibility(View.VISIBLE);
            toRight.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.b_to_left)
    void onLeft() {
        // The index never leaves 0..schedule_count-1; setCurrentItem may then also reach
        // onPageSelected, which repeats the checkIndex call.
        if (currentIndex > 0) {
            currentIndex--;
            checkIndex(currentIndex, schedule_count);
        }
        pager.setCurrentItem(currentIndex);
    }

    @OnClick(R.id.b_to_right)
    void onRight() {
        if (currentIndex < schedule_count - 1) {
            currentIndex++;
            checkIndex(currentIndex, schedule_count);
        }
        pager.setCurrentItem(currentIndex);
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending fetch so its callbacks do not touch views after the activity is
        // destroyed.
        if (!this.disposable.isDisposed()) {
            this.disposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation closes the screen with the slide-back animation; true is returned for
        // every item.
        if (item.getItemId() == android.R.id.home) {

            this.finish();
            this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes with the same slide animation before the default handling; other keys go
        // straight to the default.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
        MLog.d("RadioGroup checkedId: " + i);
        // Mirrors the group's selection onto the toggles: only the singleButton id checks singles,
        // any other id checks doubles.
        if (radioGroup.getCheckedRadioButtonId() == R.id.singleButton) {
            singleButton.setChecked(true);
            doubleButton.setChecked(false);
        } else {
            singleButton.setChecked(false);
            doubleButton.setChecked(true);
        }
    }

    // CompoundButton.OnCheckedChangeListener
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeps the selected toggle from being switched off: if the group already records this
        // button and it turns off, it is checked again. A toggle switching off that is not the
        // recorded one does nothing.
        if (radioGroupView.getCheckedRadioButtonId() == buttonView.getId() && !isChecked) {
            buttonView.setChecked(true);
        } else {
            if (isChecked) {
                buttonView.setChecked(isChecked);
                ((RadioGroup) buttonView.getParent()).check(buttonView.getId());
                // The group is told which toggle is on, then isSingle and defaultTm follow it and
                // the view is redrawn; e.g. defaultTm "wta" with doubles chosen becomes "wta_dbl".
                if (buttonView.getId() == R.id.singleButton) {
                    isSingle = true;
                    defaultTm = getSingleTm(defaultTm);
                    displayData(defaultTm);
                } else if (buttonView.getId() == R.id.doubleButton) {
                    isSingle = false;
                    defaultTm = getDoubleTm(defaultTm);
                    displayData(defaultTm);
                }
            }
        }
    }

    /**
     * Any key containing "dbl" is returned as is; atp and wta gain "_dbl", "mixed" stays, and
     * anything else becomes "atp_dbl".
     */
    private String getDoubleTm(String myTm) {
        if (myTm.contains("dbl")) {
            return myTm;
        } else if (myTm.equals("atp")) {
            return "atp_dbl";
        } else if (myTm.equals("wta")) {
            return "wta_dbl";
        } else if (myTm.equals("mixed")) {
            return "mixed";
        }

        return "atp_dbl";
    }

    /**
     * Plain keys are returned as is; others map by substring, checking "atp" before "wta", so
     * "wta_dbl" gives "wta"; anything unmatched gives "atp".
     */
    private String getSingleTm(String myTm) {
        if (myTm.equals("atp") || myTm.equals("wta") || myTm.equals("mixed")) {
            return myTm;
        } else if (myTm.contains("atp")) {
            return "atp";
        } else if (myTm.contains("wta")) {
            return "wta";
        } else if (myTm.contains("mixed")) {
            return "mixed";
        }

        return "atp";
    }

    /**
     * Required by ViewPager.OnPageChangeListener; nothing here depends on scroll progress or
     * state.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Keeps currentIndex and the arrows in step with swipes and programmatic page changes.
        currentIndex = i;
        checkIndex(currentIndex, schedule_count);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
