/*
 * Shows bookmarked articles one per page and keeps two kinds of state in step with them. The
 * bookmark icon is refreshed from the repository whenever the page changes or the user toggles it.
 * The font size and background are loaded from preferences in onResume, changed through the
 * dialog, and committed before the pager rebuilds its pages. While the font dialog is open, its
 * views are held in fields so that onClick and the two setters update it in place. onCreate must
 * finish binding and injection before anything touches the repository or the pager.
 */
package net.zenrabex.controller.bookmark;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.List;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.framework.config.Constant;
import net.zenrabex.framework.gesture.SwipeGestureListener;
import net.zenrabex.framework.gesture.ViewPagerGestureListener;
import net.zenrabex.framework.utils.MLog;
import net.zenrabex.model.Headline;
import net.zenrabex.model.HeadlineRepository;

/**
 * Pager over the bookmarked headlines, opened on the one whose id the intent carries, with a
 * bookmark toggle and a font dialog. Font size and background persist in this screen's own
 * SharedPreferences file, which ArticleBookmarkFragment and ImageBookmarkArticleFragment read.
 */
public class ArticleBookmarkActivity extends Activity implements View.OnClickListener {

    /**
     * Filled by the inject call in onCreate and null until then, so nothing that runs before that
     * call may use it.
     */
    @Inject
    HeadlineRepository headlineRepository;

    // Bound by ArticleBookmarkActivity_ViewBinding.
    ViewPager viewPager;
    ImageView ivFont;
    ImageView ivBookmark;

    /**
     * Created once in onCreate with the full bookmark list; later notifyDataSetChanged calls
     * rebuild its pages from that same list.
     */
    private BookmarkArticlePagerAdapter pagerAdapter;
    private GestureDetector gestureDetector;

    /**
     * Opened in onCreate; the editor is kept and reused for every commit made from the font
     * dialog.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    /**
     * Current font size in pixels, null until onResume loads it; the size buttons compare it by
     * exact equality with the min, default and max dimension values.
     */
    private Float textSize;
    /**
     * Current background as an ARGB int; white and black are matched directly, and setBgColor
     * treats any other value as yellow.
     */
    private int bgColor;
    /**
     * Views of the open font dialog, replaced each time displayFontDialog inflates a new layout.
     */
    private ImageView ivIncreaseFont, ivDecreaseFont, ivFontWhite, ivFontYl, ivFontBlack;
    private TextView tvExample;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Start time for the duration logged in the finally block, which runs even when onCreate
        // throws.
        long startTime = System.currentTimeMillis();
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_article_root);
            // Binding has to come before the pager setup below, which uses viewPager.
            ButterKnife.bind(this);
            MLog.d(ArticleBookmarkActivity.class.getSimpleName());

            ((ApplicationContext) getApplication()).inject(this);
            // The file is named after this class; the fragments open it by the hosting activity's
            // simple class name.
            sharedPreferences = getSharedPreferences(ArticleBookmarkActivity.class.getSimpleName(), MODE_PRIVATE);
            editor = sharedPreferences.edit();

            ActionBar bar = getActionBar();
            if (bar != null) {
                bar.setDisplayHomeAsUpEnabled(true);
            }
            gestureDetector = new GestureDetector(this, new SwipeGestureListener(this));

            // The id arrives as a Serializable extra cast to Integer and is unboxed for each
            // comparison in the loop.
            Integer headlineId = (Integer) getIntent().getSerializableExtra(getString(R.string.intent_extra_key_headline_id));
            // Pages follow the order of this list, so the index found below is also the pager
            // position.
            List<Headline> headlines = headlineRepository.getHeadlinesBookmark();
            // Falls back to the first page when the id is not among the bookmarks.
            int articlePosition = 0;
            for (int i = 0; i < headlines.size(); i++) {
                // Example: bookmarks with ids 7, 12 and 30 and an intent id of 12 give position 1.
                if (headlines.get(i).getHeadlineId() == (int) headlineId) {
                    articlePosition = i;
                    break;
                }
            }

            // The adapter gets the same list the loop searched, so the positions match.
            pagerAdapter = new BookmarkArticlePagerAdapter(getFragmentManager(), this, headlines);
            viewPager.setAdapter(pagerAdapter);
            // The gesture listener goes through the single-listener setter, while the bookmark
            // listener below is added to the list, so both receive page changes.
            viewPager.setOnPageChangeListener(new ViewPagerGestureListener(this));
            // The start page is selected before the bookmark listener is added, so that listener
            // does not run for it; this is why updateIvBookmark is called once more after the
            // listener is added.
            viewPager.setCurrentItem(articlePosition);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int arg0) {
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageSelected(int arg0) {
                    // Each newly selected page refreshes the icon from the repository, so the icon
                    // state from one page does not carry over to the next.
                    updateIvBookmark(getHeadlineCurrent());
                }
            });
            updateIvBookmark(getHeadlineCurrent());
        } finally {
            Log.i(getClass().getSimpleName(), "onCreate: " + (System.currentTimeMillis() - startTime) + "ms");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recreates every page, because getItemPosition returns POSITION_NONE, then reloads the
        // persisted font size and background.
        pagerAdapter.notifyDataSetChanged();
        // With nothing saved, these fall back to the default article size and white. The font
        // dialog reads these fields, so they have to be loaded before it can open.
        textSize = sharedPreferences.getFloat(Constant.FONT_SIZE_SETTINGS, getResources().getDimension(R.dimen.text_size_article));
        bgColor = sharedPreferences.getInt(Constant.FONT_BG_SETTINGS, Color.WHITE);
    }

    /**
     * Any failure, such as no page at the index, returns null.
     */
    private Headline getHeadlineCurrent() {
        try {
            // Reads the parcelable stored under "headline" in the arguments of the fragment the
            // adapter returns for the current position.
            return pagerAdapter.getItem(viewPager.getCurrentItem()).getArguments().getParcelable("headline");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Syncs the icon with the repository; a null headline leaves the icon unchanged.
     */
    private void updateIvBookmark(Headline headline) {
        if (headline == null) {
            return;
        }
        setIvBookmark(headlineRepository.isBookmark(headline));
    }

    /**
     * Toggles the bookmark for the shown page. The page stays in the pager until the screen is
     * opened again.
     */
    void onClickCheck() {
        Headline currentHeadline = getHeadlineCurrent();
        if (currentHeadline != null) {
            // The repository, not the icon, decides which way to toggle, so the icon always ends
            // up matching the stored state.
            if (headlineRepository.isBookmark(currentHeadline)) {
                headlineRepository.unBookmarkHeadline(currentHeadline);
                setIvBookmark(false);
            } else {
                headlineRepository.bookmarkHeadline(currentHeadline);
                setIvBookmark(true);
            }
        }
    }

    /**
     * The checked icon stands for bookmarked and the plain check for not bookmarked.
     */
    private void setIvBookmark(boolean isBookmark) {
        if (isBookmark) {
            ivBookmark.setImageDrawable(getResources().getDrawable(R.drawable.ic_white_checked));
        } else {
            ivBookmark.setImageDrawable(getResources().getDrawable(R.drawable.ic_white_check));
        }
    }

    void onClickFont() {
        displayFontDialog();
    }

    /**
     * Same dialog as the article screen, writing to this screen's preferences.
     */
    public void displayFontDialog() {
        // Inflated without a parent because the dialog supplies its own container.
        View convertView = getLayoutInflater().inflate(R.layout.layout_change_font, null);
        ivIncreaseFont = (ImageView) convertView.findViewById(R.id.iv_increase_font);
        ivDecreaseFont = (ImageView) convertView.findViewById(R.id.iv_decrease_font);
        ivFontWhite = (ImageView) convertView.findViewById(R.id.iv_font_white);
        ivFontYl = (ImageView) convertView.findViewById(R.id.iv_font_yl);
        ivFontBlack = (ImageView) convertView.findViewById(R.id.iv_font_black);
        tvExample = (TextView) convertView.findViewById(R.id.tv_example);

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(convertView);
        // Not cancelable, so back presses and taps outside do not close it; only the OK button
        // does.
        alert.setCancelable(false);
        // Both setters run before any click. They commit the current values and mark the matching
        // buttons and swatch, so the dialog opens in the saved state.
        setTextSize();
        setBgColor();
        // OK only dismisses, because every change was already committed when its button was
        // tapped.
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        // The activity is the click listener for all five controls, and onClick tells them apart
        // by view id.
        ivIncreaseFont.setOnClickListener(this);
        ivDecreaseFont.setOnClickListener(this);
        ivFontWhite.setOnClickListener(this);
        ivFontYl.setOnClickListener(this);
        ivFontBlack.setOnClickListener(this);
        alert.create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Increase moves min to default and default to max. At max neither test matches and
            // the size stays the same, though setTextSize has already hidden the button in that
            // state.
            case R.id.iv_increase_font:
                // Size steps through min, default and max.
                if (textSize == getResources().getDimension(R.dimen.text_size_article)) {
                    textSize = getResources().getDimension(R.dimen.text_size_article_max);
                } else if (textSize == getResources().getDimension(R.dimen.text_size_article_min)) {
                    textSize = getResources().getDimension(R.dimen.text_size_article);
                }
                // setTextSize commits before notifyDataSetChanged, so the recreated pages read the
                // new size from preferences.
                setTextSize();
                pagerAdapter.notifyDataSetChanged();
                break;
            // Decrease mirrors increase: default goes to min, max goes to default, and min stays
            // where it is.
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
                // Yellow comes from a color resource; setBgColor shows it as selected because it
                // is neither white nor black.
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

    private void setTextSize() {
        // The preview is sized in pixels, matching getDimension, which returns pixels.
        tvExample.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        editor.putFloat(Constant.FONT_SIZE_SETTINGS, textSize);
        // commit applies the change before returning, so pages rebuilt right afterward see it.
        editor.commit();
        // Default shows both buttons, max hides increase, and any other value, min included, hides
        // decrease.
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

    private void setBgColor() {
        editor.putInt(Constant.FONT_BG_SETTINGS, bgColor);
        editor.commit();
        // Exactly one swatch is drawn as on: white, black, or yellow for any other color.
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
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen with a slide to the right; super is still called
        // afterward.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back plays the same slide animation as the up arrow before the default key handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches not consumed by child views go to the swipe detector.
        return gestureDetector.onTouchEvent(event);
    }
}
