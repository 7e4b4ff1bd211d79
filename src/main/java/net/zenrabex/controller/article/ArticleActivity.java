/*
 * Shows a swipeable pager of articles, lets the user bookmark the visible one, and lets the user
 * change article text size and background colour. onCreate builds the headline list from either a
 * topic or the display headlines, drops null entries, finds the starting page by headline id, and
 * hands the list to ArticlePagerAdapter. Bookmark state lives in HeadlineRepository and is
 * mirrored on the check icon. Font settings live in a private SharedPreferences file: onResume
 * loads them and the font dialog writes them back. The dialog's views are held in fields that
 * onClick and the setters use, so those methods work only once displayFontDialog has run.
 */
package net.zenrabex.controller.article;

import android.support.v7.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.framework.config.Constant;
import net.zenrabex.framework.gesture.SwipeGestureListener;
import net.zenrabex.framework.gesture.ViewPagerGestureListener;
import net.zenrabex.framework.tracker.TrackerUtils;
import net.zenrabex.framework.utils.MLog;
import net.zenrabex.model.Headline;
import net.zenrabex.model.HeadlineRepository;
import net.zenrabex.model.TopicRepository;

/**
 * Acts as click handler for the font dialog buttons and as bookmark listener for every fragment
 * the adapter creates, so bookmark changes reported by a fragment update the icon here.
 */
public class ArticleActivity extends AppCompatActivity implements View.OnClickListener, ArticleFragment.BookmarkHeadlineListener {
    ViewPager viewPager;
    @BindView(R.id.iv_check)
    ImageView ivBookmark;
    private SharedPreferences sharedPreferences;
    /**
     * One editor is reused for all preference writes, and each setter commits at once.
     */
    private SharedPreferences.Editor editor;

    /**
     * Pixel size of article text, loaded in onResume; the dialog buttons step it between the min,
     * default and max article dimensions.
     */
    private Float textSize;
    private int bgColor;
    private ImageView ivIncreaseFont, ivDecreaseFont, ivFontWhite, ivFontYl, ivFontBlack;
    private TextView tvExample;

    /**
     * Filled by the inject call in onCreate through the generated adapter, which assigns these
     * fields directly, so they cannot be private.
     */
    @Inject
    HeadlineRepository headlineRepository;
    @Inject
    TopicRepository topicRepository;
    private ArticlePagerAdapter pagerAdapter;
    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Logs how long onCreate took
        long startTime = System.currentTimeMillis();
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_article_root);
            ButterKnife.bind(this);
            MLog.d(ArticleActivity.class.getSimpleName());

            ((ApplicationContext) getApplication()).inject(this);
            sharedPreferences = getSharedPreferences(ArticleActivity.class.getSimpleName(), MODE_PRIVATE);
            editor = sharedPreferences.edit();

            ActionBar bar = getSupportActionBar();
            if (bar != null) {
                bar.setDisplayHomeAsUpEnabled(true);
            }
            gestureDetector = new GestureDetector(this, new SwipeGestureListener(this));
            // Both ids arrive as serializable Integer extras; a missing topic id selects the
            // display headline list instead of a topic's sorted list.
            Integer headlineId = (Integer) getIntent().getSerializableExtra(getString(R.string.intent_extra_key_headline_id));
            Integer topicId = (Integer) getIntent().getSerializableExtra(getString(R.string.intent_extra_key_topic_id));
            boolean isAdTop1Display = (Boolean) getIntent().getSerializableExtra(getString(R.string.intent_extra_key_is_ad_top1_display));
            List<Headline> headlines;
            int articlePosition = -1;

            if (topicId == null) {
                headlines = headlineRepository.getDisplayHeadlines(isAdTop1Display);
            } else {
                headlines = topicRepository.getSortedHeadlines(topicId);
            }
            // Removes null entries in place and records the first index whose id matches the
            // requested headline. After a removal, both i and length step back, so the element
            // that shifted into the slot is still checked. For example, with [A, null, B] the null
            // at index 1 is removed, i drops to 0 and then advances to 1, which is now B. Because
            // matches are counted after removals, articlePosition indexes the filtered list that
            // the adapter receives.
            if (!(headlines.size() <= 0)) {
                int length = headlines.size();
                for (int i = 0; i < length; i++) {
                    Headline note = headlines.get(i);
                    if (note == null) {
                        headlines.remove(i);
                        length--;
                        i--;
                        continue;
                    }
                    if ((articlePosition < 0) && (note.getHeadlineId() == (int) headlineId)) {
                        articlePosition = i;
                    }
                }
            }

            pagerAdapter = new ArticlePagerAdapter(getFragmentManager(), this, headlines);
            viewPager = (ViewPager) findViewById(R.id.articlePager);
            viewPager.setAdapter(pagerAdapter);
            // This listener and the one added below both receive page changes.
            viewPager.setOnPageChangeListener(new ViewPagerGestureListener(this));

            // Falls back to the first page when the requested headline is absent or the list is
            // empty.
            int from = articlePosition < 0 ? 0 : articlePosition;
            viewPager.setCurrentItem(from);
            // Added after setCurrentItem, so the initial jump does not reach this listener; later
            // page selections refresh the bookmark icon and report the new headline's screen name.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int arg0) {
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageSelected(int arg0) {
                    Headline headline = getHeadlineCurrent();
                    updateIvBookmark(headline);
                    if (headline != null) {
                        TrackerUtils.sendScreenName(getResources().getString(R.string.ga_screen_name_article, headline.getHeadlineId()), (ApplicationContext) getApplicationContext());
                    }
                }
            });

            // The first screen report uses the id from the intent, even when that headline was not
            // found and page 0 is shown.
            TrackerUtils.sendScreenName(getResources().getString(R.string.ga_screen_name_article, headlineId), ((ApplicationContext) getApplicationContext()));
        } finally {
            // Runs in finally so the elapsed time is logged even when setup throws.
            Log.i(getClass().getSimpleName(), "onCreate: " + (System.currentTimeMillis() - startTime) + "ms");
        }
    }

    /**
     * A null headline leaves the icon unchanged.
     */
    public void updateIvBookmark(Headline headline) {
        if (headline == null) {
            return;
        }
        if (headlineRepository.isBookmark(headline)) {
            setIvBookmark(true);
        } else {
            setIvBookmark(false);
        }
    }

    public void toNextArticle() {
        // ViewPager clamps the index to the adapter's range, so stepping past either end stays on
        // the edge page.
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }

    public void toPreviousArticle() {
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Home closes the activity with the same slide animation as the back key.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch on the activity goes to the swipe detector, and its result is returned as
        // the handled flag.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onResume() {
        // Logs how long onResume took
        long startTime = System.currentTimeMillis();
        try {
            super.onResume();
            // With the adapter returning POSITION_NONE, this recreates every page on return.
            pagerAdapter.notifyDataSetChanged();
            // Defaults are the text_size_article dimension and white.
            textSize = sharedPreferences.getFloat(Constant.FONT_SIZE_SETTINGS, getResources().getDimension(R.dimen.text_size_article));
            bgColor = sharedPreferences.getInt(Constant.FONT_BG_SETTINGS, Color.WHITE);
        } finally {
            Log.i(getClass().getSimpleName(), "onResume: " + (System.currentTimeMillis() - startTime) + "ms");
        }
    }

    final Headline getHeadlineCurrent() {
        try {
            // Calls getItem, which builds a new fragment for the current position rather than
            // returning the one on screen, and reads the headline parcelable stored in its
            // arguments under "headline". Any failure, including getItem returning null, yields
            // null.
            Headline headlineCurrent = pagerAdapter.getItem(viewPager.getCurrentItem()).getArguments().getParcelable("headline");
            return headlineCurrent;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @OnClick(R.id.iv_check)
    void onClickCheck() {
        Headline currentHeadline = getHeadlineCurrent();
        if (currentHeadline != null) {
            // The repository's current state decides which way to toggle, and the icon follows it.
            if (headlineRepository.isBookmark(currentHeadline)) {
                headlineRepository.unBookmarkHeadline(currentHeadline);
                setIvBookmark(false);
            } else {
                headlineRepository.bookmarkHeadline(currentHeadline);
                setIvBookmark(true);
            }
        }
    }

    private void setIvBookmark(boolean isBookmark) {
        if (isBookmark) {
            ivBookmark.setImageDrawable(getResources().getDrawable(R.drawable.ic_white_checked));
        } else {
            ivBookmark.setImageDrawable(getResources().getDrawable(R.drawable.ic_white_check));
        }
    }

    @OnClick(R.id.iv_font)
    void onClickFont() {
        displayFontDialog();
    }

    public void displayFontDialog() {
        LayoutInflater inflater = (LayoutInflater) getLayoutInflater();
        // The dialog's views are stored in fields because onClick, setTextSize and setBgColor
        // reach them later; each new dialog replaces them.
        View convertView = (View) inflater.inflate(R.layout.layout_change_font, null);
        ivIncreaseFont = (ImageView) convertView.findViewById(R.id.iv_increase_font);
        ivDecreaseFont = (ImageView) convertView.findViewById(R.id.iv_decrease_font);
        ivFontWhite = (ImageView) convertView.findViewById(R.id.iv_font_white);
        ivFontYl = (ImageView) convertView.findViewById(R.id.iv_font_yl);
        ivFontBlack = (ImageView) convertView.findViewById(R.id.iv_font_black);
        tvExample = (TextView) convertView.findViewById(R.id.tv_example);

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(convertView);
        // Not cancelable, so the dialog closes only through OK.
        alert.setCancelable(false);
        // These run after the lookups above because both use the dialog views; they also commit
        // the current values at once.
        setTextSize();
        setBgColor();
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        ivIncreaseFont.setOnClickListener(this);
        ivDecreaseFont.setOnClickListener(this);
        ivFontWhite.setOnClickListener(this);
        ivFontYl.setOnClickListener(this);
        ivFontBlack.setOnClickListener(this);
        alert.create().show();
    }

    @Override
    public void onClick(View v) {
        // Size steps by exact float comparison. From the default, increase goes to max and
        // decrease goes to min; from max, decrease returns to the default; from min, increase
        // returns to the default. A press at a limit leaves textSize unchanged, but setTextSize
        // still runs and saves it again. Every branch ends with notifyDataSetChanged so the open
        // articles are rebuilt with the new setting.
        switch (v.getId()) {
            case R.id.iv_increase_font:
                if (textSize == getResources().getDimension(R.dimen.text_size_article)) {
                    textSize = getResources().getDimension(R.dimen.text_size_article_max);
                } else if (textSize == getResources().getDimension(R.dimen.text_size_article_min)) {
                    textSize = getResources().getDimension(R.dimen.text_size_article);
                }
                setTextSize();
                pagerAdapter.notifyDataSetChanged();
                break;
            case R.id.iv_decrease_font:
                if (textSize == getResources().getDimension(R.dimen.text_size_article)) {
                    textSize = getResources().getDimension(R.dimen.text_size_article_min);
                } else if (textSize == getResources().getDimension(R.dimen.text_size_article_max)) {
                    textSize = getResources().getDimension(R.dimen.text_size_article);
                }
                setTextSize();
                pagerAdapter.notifyDataSetChanged();
                break;
            case R.id.iv_font_white:
                bgColor = Color.WHITE;
                setBgColor();
                pagerAdapter.notifyDataSetChanged();
                break;
            case R.id.iv_font_yl:
                // The yellow colour comes from a resource; setBgColor recognises it only through
                // its final else branch.
                bgColor = getResources().getColor(R.color.bg_yl);
                setBgColor();
                pagerAdapter.notifyDataSetChanged();
                break;
            case R.id.iv_font_black:
                bgColor = Color.BLACK;
                setBgColor();
                pagerAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Applies the size to the sample text in pixels and commits it. It then hides the increase
     * button at max, and hides the decrease button at any size other than the default or max,
     * which means at min.
     */
    private void setTextSize() {
        tvExample.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        editor.putFloat(Constant.FONT_SIZE_SETTINGS, textSize);
        editor.commit();
        if (textSize == getResources().getDimension(R.dimen.text_size_article)) {
            ivIncreaseFont.setVisibility(View.VISIBLE);
            ivDecreaseFont.setVisibility(View.VISIBLE);
        } else if (textSize == getResources().getDimension(R.dimen.text_size_article_max)) {
            ivIncreaseFont.setVisibility(View.INVISIBLE);
            ivDecreaseFont.setVisibility(View.VISIBLE);
        } else {
            ivIncreaseFont.setVisibility(View.VISIBLE);
            ivDecreaseFont.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Persists the colour and lights one of the three swatches; any colour other than white or
     * black, such as bg_yl, lights the yellow one.
     */
    private void setBgColor() {
        editor.putInt(Constant.FONT_BG_SETTINGS, bgColor);
        editor.commit();
        if (bgColor == Color.WHITE) {
            ivFontWhite.setImageDrawable(getResources().getDrawable(R.drawable.ic_text_white_on));
            ivFontBlack.setImageDrawable(getResources().getDrawable(R.drawable.ic_text_black_off));
            ivFontYl.setImageDrawable(getResources().getDrawable(R.drawable.ic_text_yl_off));
        } else if (bgColor == Color.BLACK) {
            ivFontWhite.setImageDrawable(getResources().getDrawable(R.drawable.ic_text_white_off));
            ivFontBlack.setImageDrawable(getResources().getDrawable(R.drawable.ic_text_black_on));
            ivFontYl.setImageDrawable(getResources().getDrawable(R.drawable.ic_text_yl_off));
        } else {
            ivFontWhite.setImageDrawable(getResources().getDrawable(R.drawable.ic_text_white_off));
            ivFontBlack.setImageDrawable(getResources().getDrawable(R.drawable.ic_text_black_off));
            ivFontYl.setImageDrawable(getResources().getDrawable(R.drawable.ic_text_yl_on));
        }
    }

    @Override
    public void bookmarkHeadline() {
        setIvBookmark(true);
    }

    @Override
    public void unBookmarkHeadline() {
        setIvBookmark(false);
    }

}
