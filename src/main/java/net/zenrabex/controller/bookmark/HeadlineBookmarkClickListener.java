/*
 * Opens the bookmarked-article screen when a view is tapped: onClick builds an explicit intent for
 * ArticleBookmarkActivity, passes the stored headline id under a key read from string resources,
 * starts it from the held activity and applies a slide transition.
 */
package net.zenrabex.controller.bookmark;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import net.zenrabex.R;

public class HeadlineBookmarkClickListener implements View.OnClickListener {
	private Activity activity;
	private Integer headlineId;

	public HeadlineBookmarkClickListener(Activity activity, Integer headlineId) {
		this.activity = activity;
		this.headlineId = headlineId;
	}

	public HeadlineBookmarkClickListener(Activity activity, Integer headlineId, Integer integer) {
		this.activity = activity;
		this.headlineId = headlineId;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(v.getContext(), ArticleBookmarkActivity.class);
		intent.putExtra(activity.getString(R.string.intent_extra_key_headline_id), headlineId);
		activity.startActivity(intent);
		// Must come right after startActivity, because the override applies to the transition that
		// was just started; called earlier it would not affect this launch.
		activity.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
	}
}
