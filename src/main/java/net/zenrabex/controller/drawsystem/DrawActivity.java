/*
 * Shows a tennis draw with one round per page. onCreate reads the tournament extras and requests
 * the draw model on an IO thread. Back on the main thread, it fills the ViewPager with the rounds
 * and fills a spinner with round names. The spinner, page swipes and previous/next arrows drive
 * one another through spinner.setSelection and pager.setCurrentItem, with round holding the
 * 1-based current round. The no-data text doubles as a retry button that reruns the same request,
 * and onDestroy disposes any pending request.
 */
package net.zenrabex.controller.drawsystem;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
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
import java.util.Set;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.framework.gesture.SwipeGestureListener;
import net.zenrabex.framework.retrofit.IDrawService;
import net.zenrabex.framework.utils.AdmobUtils;
import net.zenrabex.model.DrawModel;
import net.zenrabex.model.MatchDrawBase;

public class DrawActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, CompoundButton.OnCheckedChangeListener {
    @Inject
    IDrawService drawService;
    @BindView(R.id.spinner)
    Spinner spinner;
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.loading)
    ProgressBar loading;
    @BindView(R.id.content)
    LinearLayout content;
    @BindView(R.id.tv_retry)
    TextView tvRetry;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.ib_draw_previous)
    ImageView ivToLeft;
    @BindView(R.id.ib_draw_next)
    ImageView ivToRight;
    @BindView(R.id.tv_round)
    TextView tvRound;
    @BindView(R.id.rg_menu)
    RadioGroup rgMenu;
    @BindView(R.id.b_view_all)
    ToggleButton tbViewAll;
    @BindView(R.id.b_schedule)
    ToggleButton tbSchedule;
    /**
     * Read from the intent only when an action bar exists, and forwarded unchanged to the view-all
     * and schedule screens.
     */
    private String title;
    private boolean isSingle;
    private CompositeDisposable disposable;
    private String tm;
    private int tmId;
    private int season;
    GestureDetector gestureDetector;

    /**
     * 1-based round number kept in step with the spinner position (position + 1); toPrevious stops
     * it at 1 and toNext stops it at data.size().
     */
    private int round = 1;
    private int drawCount;
    private boolean isMixed;
    /**
     * Matches per round, keyed by zero-based round index and replaced wholesale by each successful
     * load; it starts empty, so toNext does nothing before data arrives.
     */
    private HashMap<Integer, List<MatchDrawBase>> data = new HashMap<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw);
        // Views must be bound before the rest of onCreate touches them, and injection must come
        // before loadData because loadData uses drawService.
        ButterKnife.bind(this);
        ApplicationContext applicationContext = (ApplicationContext) getApplicationContext();
        applicationContext.inject(this);

        gestureDetector = new GestureDetector(getApplicationContext(), new SwipeGestureListener(this));

        disposable = new CompositeDisposable();

        // The defaults apply only to missing keys; the extras bundle itself has to be present, or
        // getExtras() returns null and these calls throw.
        isSingle = getIntent().getExtras().getBoolean("IsSingle", true);
        tm = getIntent().getExtras().getString("tm", "atp");
        tmId = getIntent().getExtras().getInt("tmid", 0);
        season = getIntent().getExtras().getInt("season", 0);
        isMixed = getIntent().getExtras().getBoolean("ismixed", false);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            title = getIntent().getExtras().getString("title");
            // The title picks one of three prefix labels, checking "atp" before "wta" and falling
            // back to the third, then appends a singles or doubles label.
            actionBar.setTitle((tm.contains("atp") ? "男子" : tm.contains("wta") ? "女子" : "ミックス") + (isSingle ? "シングルス" : "ダブルス"));
        }
        loadData(tm, isSingle, tmId);

        registerRadioGroupEvents();

        AdmobUtils.addAdsToContent(this, (LinearLayout) findViewById(R.id.llContentHeaderAds), AdmobUtils.ADS_TYPE.HEADER);
        AdmobUtils.addAdsToContent(this, (LinearLayout) findViewById(R.id.llContentFooterAds), AdmobUtils.ADS_TYPE.FOOTER);

    }

    private void registerRadioGroupEvents() {
        // Picking the draw radio button clears the view-all toggle, and picking the schedule one
        // clears the schedule toggle.
        rgMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (group.getCheckedRadioButtonId() == R.id.b_draw) {
                    tbViewAll.setChecked(false);
                } else if (group.getCheckedRadioButtonId() == R.id.b_schedule) {
                    tbSchedule.setChecked(false);
                }
            }
        });

        // Both toggles route to onCheckedChanged below, which opens a screen and resets the
        // toggle.
        tbViewAll.setOnCheckedChangeListener(this);
        tbSchedule.setOnCheckedChangeListener(this);
    }

    private void loadData(String tm, final boolean isSingle, int tmId) {
        // Singles are sent as 1 and doubles as 0, with drawCount and a fixed 0 filling the other
        // slots. The request runs on the IO scheduler while both callbacks run on the main thread,
        // so they may touch views. Adding it to disposable lets onDestroy cancel it.
        disposable.add(drawService.getDrawsModel(drawCount, tm, isSingle ? 1 : 0, tmId, 0, season)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<DrawModel>() {
                               @Override
                               public void accept(@NonNull DrawModel result) throws Exception {
                                   loading.setVisibility(View.INVISIBLE);
                                   tvRetry.setVisibility(View.INVISIBLE);
                                   tvNoData.setVisibility(View.INVISIBLE);
                                   // A null model, a null draws map or an empty map shows
                                   // tvNoData, which is also the tap target for retrying.
                                   if (result == null || result.getDraws() == null || result.getDraws().size() == 0) {
                                       content.setVisibility(View.INVISIBLE);
                                       tvNoData.setVisibility(View.VISIBLE);
                                       return;
                                   }
                                   // Keeping as many offscreen pages as there are rounds means no
                                   // round's page is torn down while swiping.
                                   pager.setOffscreenPageLimit(result.getDraws().size());
                                   content.setVisibility(View.VISIBLE);
                                   tvNoData.setVisibility(View.INVISIBLE);
                                   data = result.getDraws();

                                   DrawViewPagerAdapter adapter = new DrawViewPagerAdapter(getSupportFragmentManager(), getApplicationContext(), isSingle, data);
                                   pager.setAdapter(adapter);
                                   pager.addOnPageChangeListener(DrawActivity.this);

                                   // one spinner entry per round: the first round name found in that round's matches
                                   List<String> items = new ArrayList<>();
                                   // Rounds are looked up by integer 0 to size minus 1, so only
                                   // those keys are visited. For each round, the first match with
                                   // a non-null round name supplies the label. If no match has
                                   // one, an empty label is added on reaching the last match, and
                                   // a missing or empty round list adds no label. Example: {0:
                                   // [null, match named "R1"], 1: [match with null name]} gives
                                   // ["R1", ""].
                                   for (int i = 0; i < data.keySet().size(); i++) {
                                       if (data.get(i) != null && data.get(i) != null && data.get(i).size() > 0) {
                                           for (int j = 0; j < data.get(i).size(); j++) {
                                               if (data.get(i).get(j) == null || data.get(i).get(j).getRoundName() == null) {
                                                   if (j == data.get(i).size() - 1) {
                                                       items.add("");
                                                   }
                                                   continue;
                                               }
                                               items.add(data.get(i).get(j).getRoundName());
                                               break;
                                           }
                                       }
                                   }
                                   ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(
                                           getApplicationContext(), R.layout.layout_draw_spinner_item, items);
                                   spinner.setAdapter(arrayAdapter);
                                   String[] keys = null;
                                   // The last-round map's keys are round numbers as strings; only
                                   // the first key the set yields is used.
                                   if (result.getLastRound() != null && result.getLastRound().size() > 0) {
                                       Set<?> keySet = result.getLastRound().keySet();
                                       if (keySet.size() > 0) {
                                           keys = keySet.toArray(new String[keySet.size()]);
                                       }
                                   }
                                   if (keys != null && keys.length > 0) {
                                       // Converts the 1-based key to a spinner index and clamps it
                                       // to the last label: key "3" selects index 2, and key "9"
                                       // with 5 labels selects index 4.
                                       int index = Integer.parseInt(keys[0]) - 1;
                                       if (index >= items.size()) {
                                           index = items.size() - 1;
                                       }
                                       spinner.setSelection(index);
                                       // Sets arrow visibility directly for this starting index.
                                       checkIndex(index);
                                   }

                                   spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                       @Override
                                       public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                           // Keeps round 1-based and moves the pager;
                                           // onPageSelected then selects the same spinner
                                           // position, which does not fire again, so the loop
                                           // ends.
                                           round = position + 1;
                                           pager.setCurrentItem(position);
                                       }

                                       @Override
                                       public void onNothingSelected(AdapterView<?> parent) {

                                       }
                                   });
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                // Any failure hides the spinner and shows the no-data text so the
                                // user can tap to retry; content visibility is left as it was.
                                loading.setVisibility(View.INVISIBLE);
                                tvNoData.setVisibility(View.VISIBLE);
                                throwable.printStackTrace();
                            }
                        }));

    }

    @OnClick(R.id.tv_no_data)
    void onClickRetry() {
        // Shows the spinner, hides the retry text and repeats the request with the original
        // extras.
        loading.setVisibility(View.VISIBLE);
        tvNoData.setVisibility(View.INVISIBLE);
        loadData(tm, isSingle, tmId);
    }

    private void checkIndex(int position) {
        // Hides the left arrow on the first page and the right arrow on the last, and hides both
        // with zero or one page. Needs the pager adapter to be set, so it runs only after a load
        // succeeds. Example: with 4 pages, position 3 shows only the left arrow.
        if (pager.getAdapter().getCount() <= 1) {
            ivToLeft.setVisibility(View.INVISIBLE);
            ivToRight.setVisibility(View.INVISIBLE);
        } else if (position == 0) {
            ivToLeft.setVisibility(View.INVISIBLE);
            ivToRight.setVisibility(View.VISIBLE);
        } else if (position == pager.getAdapter().getCount() - 1) {
            ivToLeft.setVisibility(View.VISIBLE);
            ivToRight.setVisibility(View.INVISIBLE);
        } else {
            ivToLeft.setVisibility(View.VISIBLE);
            ivToRight.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing cancels an in-flight request so its callbacks no longer run against a
        // destroyed activity.
        if (!disposable.isDisposed())
            disposable.dispose();
        super.onDestroy();
    }

    @OnClick(R.id.b_draw_to_all)
    void toViewAll() {
        // Passes the same tournament extras this screen received, except ismixed, and slides the
        // new screen in from the right.
        Intent intent = new Intent(getApplicationContext(), ViewAllActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("IsSingle", isSingle);
        bundle.putString("tm", tm);
        bundle.putInt("tmid", tmId);
        bundle.putInt("season", season);
        bundle.putString("title", title);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @OnClick(R.id.b_draw_to_schedule)
    void toSchedule() {
        // Unlike toViewAll, this also forwards ismixed and uses the default transition.
        Bundle bundle = new Bundle();
        bundle.putInt("tmid", tmId);
        bundle.putBoolean("IsSingle", isSingle);
        bundle.putString("tm", tm);
        bundle.putInt("season", season);
        bundle.putBoolean("ismixed", isMixed);
        bundle.putString("title", title);
        Intent intent = new Intent(getApplicationContext(), ScheduleActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @OnClick(R.id.ib_draw_previous)
    void toPrevious() {
        // Stops at round 1; otherwise it steps back and lets the spinner listener move the pager,
        // so round 3 becomes 2 and selects index 1.
        if (round <= 1) return;
        round--;
        spinner.setSelection(round - 1);
    }

    @OnClick(R.id.ib_draw_next)
    void toNext() {
        // Stops at the number of rounds in data; round 2 of 4 becomes 3 and selects index 2.
        if (round >= data.size()) return;
        round++;
        spinner.setSelection(round - 1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up finishes with the reverse of the slide toViewAll uses.
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        // Returns true for every item, so no menu item falls through to other handlers.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the same reverse slide, then still hands the key to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the spinner and arrows in step when the user swipes.
        spinner.setSelection(position);
        checkIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The toggles act as one-shot buttons: the matching screen opens and the toggle is set
        // back to unchecked.
        if (buttonView.getId() == R.id.b_view_all)
            toViewAll();
        else if (buttonView.getId() == R.id.b_schedule)
            toSchedule();
        buttonView.setChecked(false);
    }
}
