/*
 * Shows one headline's article in a single-page ViewPager, with a bookmark toggle and a dialog
 * that sets text size and background color. onCreate reads the headline id from the Intent and
 * looks it up. If it is not loaded yet, it asks the repository to refresh and builds the pager
 * later in modelChanged, which is received while the activity is registered between onResume and
 * onStop. Font and background choices are committed to a SharedPreferences file shared with
 * ImageArticleFragment, and each change calls notifyDataSetChanged on the pager adapter so the
 * article re-renders with them.
 */
package net.zenrabex.controller.article;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.collect.Lists;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.framework.config.Constant;
import net.zenrabex.framework.exception.ApplicationException;
import net.zenrabex.framework.gesture.SwipeGestureListener;
import net.zenrabex.framework.gesture.ViewPagerGestureListener;
import net.zenrabex.framework.model.ModelChangeEvent;
import net.zenrabex.framework.model.ModelChangeListener;
import net.zenrabex.model.Article;
import net.zenrabex.model.Headline;
import net.zenrabex.model.HeadlineRepository;

public class SimpleArticleActivity extends Activity implements ModelChangeListener<Article>, ArticleFragment.BookmarkHeadlineListener, View.OnClickListener {

    @Inject
    HeadlineRepository headlineRepository;

    /**
     * Not bound by ButterKnife; it stays null until setPageAdapterOnViewPager runs, which may only
     * happen after a repository refresh.
     */
    ViewPager viewPager;
    @BindView(R.id.iv_check)
    ImageView ivBookmark;

    /**
     * Boxed because it comes from a Serializable Intent extra and is null when the extra is
     * missing.
     */
    private Integer headlineId;
    private Headline headline;

    private GestureDetector gestureDetector;

    private ArticlePagerAdapter pagerAdapter;

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    /**
     * Holds a pixel size that the font buttons step between exactly three dimension values: min,
     * normal and max.
     */
    private Float textSize;
    private int bgColor;

    // font size change
    private ImageView ivIncreaseFont;
    private ImageView ivDecreaseFont;
    private ImageView ivFontWhite;
    private ImageView ivFontYl;
    private ImageView ivFontBlack;
    private TextView tvExample;

    public SimpleArticleActivity() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_root);
        // Must precede any use of ivBookmark or the @OnClick handlers, which this call wires up.
        ButterKnife.bind(this);

        // フォントサイズ読み込み準備
        sharedPreferences = getSharedPreferences(ArticleActivity.class.getSimpleName(), Context.MODE_PRIVATE);
        // One editor is reused; every settings change commits through it.
        editor = sharedPreferences.edit();

        ((ApplicationContext) this.getApplication()).inject(this);

        // 戻るボタン有効化
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // ジェスチャーリスナインスタンスの生成
        gestureDetector = new GestureDetector(this, new SwipeGestureListener(this));

        headlineId = (Integer) this.getIntent().getSerializableExtra(this.getString(R.string.intent_extra_key_headline_id));
        // headlineRepository is only usable after the inject call above.
        headline = headlineRepository.getHeadline(headlineId);
        if (headline == null) {
            // No pager is built here; modelChanged builds it once the repository reports the
            // refreshed data.
            headlineRepository.refreshPastHeadline(headlineId);
        } else {
            setPageAdapterOnViewPager(headline);
        }

    }

    @Override
    public void modelChanged(ModelChangeEvent<Article> event) {
        // Looks the headline up again by id, since the repository may now hold it after a refresh.
        setPageAdapterOnViewPager(headlineRepository.getHeadline(headlineId));
    }

    public void updateIvBookmark(Headline headline) {
        // A null headline leaves the bookmark icon unchanged.
        if (headline == null) {
            return;
        }

        if ((headlineRepository.isBookmark(headline)))
            setIvBookmark(true);
        else {
            setIvBookmark(false);
        }
    }

    private void setPageAdapterOnViewPager(Headline headline) {

        // ビューページャーをセットアップ
        pagerAdapter = new ArticlePagerAdapter(getFragmentManager(), this, Lists.newArrayList(headline));
        viewPager = (ViewPager) findViewById(R.id.articlePager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ViewPagerGestureListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        headlineRepository.addModelChangedListener(this);
        // Reloads both settings on each resume, defaulting to the normal article text size and
        // white, and redraws the page so it picks them up.
        textSize = sharedPreferences.getFloat(Constant.FONT_SIZE_SETTINGS, getResources().getDimension(R.dimen.text_size_article));
        bgColor = sharedPreferences.getInt(Constant.FONT_BG_SETTINGS, Color.WHITE);
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The listener added in onResume is removed here, so model events are not delivered after
        // the activity stops.
        headlineRepository.removeModelChangedListener(this);
    }

    @Override
    public void errorOccurred(ApplicationException exception) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        // Shows the repository error's message in a modal dialog whose only button closes it.
        builder.setMessage(exception.getMessage()).setTitle(getString(R.string.error_dialog_title)).setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int position) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up navigation closes the screen with a slide-to-the-right animation.
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            // 画面遷移アニメーションの設定
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            // Both branches end in super.onKeyDown.
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * @description : ジェスチャー検知のリスナの設定
     **/
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch on the activity goes to the swipe gesture detector, and its result decides
        // whether the event counts as handled.
        return gestureDetector.onTouchEvent(event);
    }

    private Headline getHeadlineCurrent() {
        // Any failure, such as no adapter yet, no page or missing arguments, makes this return
        // null instead of throwing.
        try {
            return pagerAdapter.getItem(viewPager.getCurrentItem()).getArguments().getParcelable("headline");
        } catch (Exception e) {
            return null;
        }
    }

    @OnClick(R.id.iv_check)
    void onClickCheck() {
        // Does nothing until a page with a headline exists.
        if (getHeadlineCurrent() == null)
            return;

        Headline headline = getHeadlineCurrent();
        // Toggles the bookmark against the repository's current state and updates the icon to
        // match.
        if ((headlineRepository.isBookmark(headline))) {

            headlineRepository.unBookmarkHeadline(headline);
            setIvBookmark(false);
        } else {
            headlineRepository.bookmarkHeadline(headline);
            setIvBookmark(true);
        }

    }

    private void setIvBookmark(boolean flag) {
        if (flag)
            ivBookmark.setImageDrawable(getResources().getDrawable(R.drawable.ic_white_checked));
        else {
            ivBookmark.setImageDrawable(getResources().getDrawable(R.drawable.ic_white_check));
        }
    }

    @OnClick(R.id.iv_font)
    void onClickFont() {
        displayFontDialog();
    }

    public void displayFontDialog() {
        // Each call inflates fresh dialog views and reassigns the fields, so setTextSize and
        // setBgColor always touch the dialog currently shown.
        View layout = getLayoutInflater().inflate(R.layout.layout_change_font, null);

        ivIncreaseFont = (ImageView) layout.findViewById(R.id.iv_increase_font);
        ivDecreaseFont = (ImageView) layout.findViewById(R.id.iv_decrease_font);
        ivFontWhite = (ImageView) layout.findViewById(R.id.iv_font_white);
        ivFontYl = (ImageView) layout.findViewById(R.id.iv_font_yl);
        ivFontBlack = (ImageView) layout.findViewById(R.id.iv_font_black);
        tvExample = (TextView) layout.findViewById(R.id.tv_example);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layout);
        // Not cancelable, so it can only be closed with OK; every change is already saved on
        // click, and OK only dismisses.
        builder.setCancelable(false);
        // Runs after the views above are found because it updates them; it also commits the
        // current values to preferences.
        setTextSize();
        setBgColor();
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        ivIncreaseFont.setOnClickListener(this);
        ivDecreaseFont.setOnClickListener(this);
        ivFontWhite.setOnClickListener(this);
        ivFontYl.setOnClickListener(this);
        ivFontBlack.setOnClickListener(this);

        builder.create().show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_increase_font:
                // Steps one level up: normal becomes max and min becomes normal. At max nothing
                // changes, and the button is hidden there anyway. A stored size that matches none
                // of the three values is also left unchanged.
                if (textSize == getResources().getDimension(R.dimen.text_size_article)) {
                    textSize = getResources().getDimension(R.dimen.text_size_article_max);
                } else if (textSize == getResources().getDimension(R.dimen.text_size_article_min)) {
                    textSize = getResources().getDimension(R.dimen.text_size_article);
                }
                setTextSize();
                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.iv_decrease_font:
                // Steps one level down: normal becomes min and max becomes normal. At min nothing
                // changes.
                if (textSize == getResources().getDimension(R.dimen.text_size_article)) {
                    textSize = getResources().getDimension(R.dimen.text_size_article_min);
                } else if (textSize == getResources().getDimension(R.dimen.text_size_article_max)) {
                    textSize = getResources().getDimension(R.dimen.text_size_article);
                }
                setTextSize();
                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.iv_font_white:
                bgColor = Color.WHITE;
                setBgColor();
                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.iv_font_yl:
                // The yellow option is the only background read from a color resource rather than
                // a Color constant.
                bgColor = getResources().getColor(R.color.bg_yl);
                setBgColor();
                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.iv_font_black:
                bgColor = Color.BLACK;
                setBgColor();
                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    private void setTextSize() {
        // Uses pixel units because getDimension returns pixels, so the sample text matches the
        // size stored for articles.
        tvExample.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        editor.putFloat(Constant.FONT_SIZE_SETTINGS, textSize);
        editor.commit();

        // Hides the button that would step past an end. Any size that is neither normal nor max is
        // treated like min: increase stays visible and decrease is hidden.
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

        // Any color other than pure white or black marks the yellow option as selected.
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

    /**
     * Callback from an article fragment; it updates only the icon, not the repository.
     */
    @Override
    public void bookmarkHeadline() {
        setIvBookmark(true);
    }

    @Override
    public void unBookmarkHeadline() {
        // Same as bookmarkHeadline, but shows the unchecked icon.
        setIvBookmark(false);
    }
}
