/*
 * Opens the article screen for one headline when a view is clicked. The stored activity sends an
 * intent with the headline id, an optional topic id and an ad flag set to false, then plays a
 * right-to-left slide.
 */
package net.zenrabex.controller.headline;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import net.zenrabex.R;
import net.zenrabex.controller.article.ArticleActivity;

/**
 * 記事のクリックイベントをハンドリングする
 */
public class HeadlineClickListener implements View.OnClickListener {

    /**
     * Reads the extra keys from string resources and starts the next screen, so it must be a live
     * Activity.
     */
    private Activity activity;

    private Integer headlineId;

    /**
     * Left null by the two-argument constructor; onClick still puts it into the intent.
     */
    private Integer topicId;

    /**
     * コンストラクタ
     * @param activity
     * @param headlineId
     */
    public HeadlineClickListener(Activity activity, Integer headlineId) {
        this.activity = activity;
        this.headlineId = headlineId;
    }

    /**
     * コンストラクタ
     * @param activity
     * @param headlineId
     * @param topicId
     */
    public HeadlineClickListener(Activity activity, Integer headlineId, Integer topicId) {
        this.activity = activity;
        this.headlineId = headlineId;
        this.topicId = topicId;
    }

    /**
     * クリックイベント：記事画面へ遷移
     * @param view
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(view.getContext(), ArticleActivity.class);
        intent.putExtra(activity.getString(R.string.intent_extra_key_headline_id), headlineId);
        intent.putExtra(activity.getString(R.string.intent_extra_key_topic_id), topicId);
        // 広告表示フラグはfalseとする
        intent.putExtra(activity.getString(R.string.intent_extra_key_is_ad_top1_display), false);
        // The transition override follows startActivity so that it applies to this launch.
        activity.startActivity(intent);
        // アニメーション(右から左)表示
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
