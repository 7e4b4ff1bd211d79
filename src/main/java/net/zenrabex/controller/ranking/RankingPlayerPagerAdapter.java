/*
 * Backs a fragment pager with a list of players. Each position gets a new PlayerDetailFragment for
 * the player there, and the page count is the list size. The list is kept by reference, so it must
 * not change while the pager uses it.
 */
package net.zenrabex.controller.ranking;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import java.util.List;

import net.zenrabex.controller.player.PlayerDetailFragment;
import net.zenrabex.model.Player;

public class RankingPlayerPagerAdapter extends FragmentStatePagerAdapter {

	List<Player> players;

	public RankingPlayerPagerAdapter(FragmentManager fm, List<Player> players) {
		super(fm);
		this.players = players;
	}

	@Override
	public Fragment getItem(int pos) {
		Player player = players.get(pos);
		Fragment fragment = null;
		// A null entry gives a null fragment for that position.
		if(player != null) {
			fragment = PlayerDetailFragment.newInstance(player);
		}

		return fragment;
	}

	@Override
	public int getCount() {
		return players.size();
	}

}
