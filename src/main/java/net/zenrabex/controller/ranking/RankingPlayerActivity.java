/*
 * Shows one page per player of a chosen ranking. The pager opens on the player whose ID came in
 * through the intent. In onCreate the activity is first injected with its PlayerRepository. It
 * then reads the ranking type and player ID from the intent extras and sorts that ranking's
 * players by rank. The sorted list goes to a RankingPlayerPagerAdapter, and the matching index
 * becomes the current page. The Up button and the Back key both finish the activity with a
 * slide-out animation.
 */
package net.zenrabex.controller.ranking;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.framework.gesture.ViewPagerGestureListener;
import net.zenrabex.framework.utils.MLog;
import net.zenrabex.model.Player;
import net.zenrabex.model.PlayerRepository;
import net.zenrabex.model.RankingType;

public class RankingPlayerActivity extends Activity {

	@Inject PlayerRepository playerRepository;
	ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// logs how long onCreate takes
		long startTime = System.currentTimeMillis();
		// The finally block logs the elapsed time even when a step above throws.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_ranking_player_root);
			MLog.d("RankingPlayerActivity");

			((ApplicationContext) getApplication()).inject(this);

			ActionBar actionBar = getActionBar();
			if(actionBar != null)
				actionBar.setDisplayHomeAsUpEnabled(true);

			// Although the variable is named rank, it holds the player ID, and the loop below
			// compares it with getPlayerId.
			Integer rank = (Integer) getIntent().getSerializableExtra(getString(R.string.intent_extra_key_player_id));
			RankingType rankingType = (RankingType) getIntent().getSerializableExtra(getString(R.string.intent_extra_key_ranking_type));
			List<Player> players = null;
			// Only these four types load a list, so for any other type or a missing extra players
			// stays null.
			if(rankingType == RankingType.ATP) players = playerRepository.getAtpRankings();
			else if(rankingType == RankingType.WTA) players = playerRepository.getWtaRankings();
			else if(rankingType == RankingType.JPN_ATP) players = playerRepository.getJpnAtpRankings();
			else if(rankingType == RankingType.JPN_WTA) players = playerRepository.getJpnWtaRankings();

			// Sorting before the adapter is built keeps the page order and the index search below
			// consistent, so that an index found in the list is also the page index.
			Collections.sort(players, new PlayerRankingComparator());

			RankingPlayerPagerAdapter rankingPlayerPagerAdapter = new RankingPlayerPagerAdapter(getFragmentManager(), players);
			viewPager = (ViewPager) findViewById(R.id.rankingPlayerPager);
			viewPager.setAdapter(rankingPlayerPagerAdapter);
			viewPager.setOnPageChangeListener(new ViewPagerGestureListener(this));

			// itemPosition counts the players before the match. For sorted IDs [5, 9, 2] and an
			// extra of 9 it stops at 1. With no match it ends at players.size().
			int itemPosition = 0;
			for(Player player : players) {
				if(rank == player.getPlayerId()) break;
				itemPosition++;
			}
			viewPager.setCurrentItem(itemPosition);
		} finally {
			long elapsed = System.currentTimeMillis() - startTime;
			Log.i(getClass().getSimpleName(), "onCreate: " + elapsed + "ms");
		}
	}

	/**
	 * The Up button finishes the activity with a slide-out animation, and the event is still
	 * passed to super.
	 */
	@Override public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home) {
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back finishes with the same reverse slide as Up, then lets the superclass handle the
		// key.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			super.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Orders players by ascending rank. For example, ranks 3 and 10 give -7, so rank 3 comes
	 * first. When both ranks are null it returns 0, and a player without a rank comes after any ranked player.
	 */
	private static class PlayerRankingComparator implements Comparator<Player> {
		@Override public int compare(Player p1, Player p2) {
			if(p1.getRank() == null && p2.getRank() == null) {
				return 0;
			}
			if(p1.getRank() == null) return 1;
			if(p2.getRank() == null) return -1;
			return p1.getRank() - p2.getRank();
		}
	}
}
