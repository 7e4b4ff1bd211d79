/*
 * Each listener carries one Player. A tap starts PlayerDetailActivity with that player as an extra
 * and, when the view's context is an Activity, plays a slide-in-from-right transition.
 */
package net.zenrabex.controller.tournament;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import net.zenrabex.R;
import net.zenrabex.controller.player.PlayerDetailActivity;
import net.zenrabex.model.Player;

/**
 * 選手名のタップで選手詳細画面を開く
 */
public class PlayerNameClickListener implements View.OnClickListener {

	private Player player;

	public PlayerNameClickListener(Player player) {
		this.player = player;
	}

	@Override
	public void onClick(View v) {
		Context context = v.getContext();
		Intent intent = new Intent();
		intent.setClass(context, PlayerDetailActivity.class);
		// PlayerDetailActivity reads the player back under the same key.
		intent.putExtra(context.getResources().getString(R.string.intent_extra_key_player), player);
		context.startActivity(intent);
		// overridePendingTransition exists only on Activity, so any other context keeps the
		// default transition.
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}
}
