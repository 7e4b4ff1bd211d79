/*
 * Supplies one DrawFragment page per entry of the matches map, using the page index as the key and
 * passing isSingle through; a null map gives zero pages.
 */
package net.zenrabex.controller.drawsystem;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.zenrabex.model.MatchDrawBase;

public class DrawViewPagerAdapter extends FragmentPagerAdapter {

    private boolean isSingle;
    private HashMap<Integer, List<MatchDrawBase>> matches;

    public DrawViewPagerAdapter(FragmentManager fm, Context context, boolean isSingle, HashMap<Integer, List<MatchDrawBase>> matches) {
        super(fm);

        this.matches = matches;
        this.isSingle = isSingle;
    }

    @Override
    public Fragment getItem(int position) {
        ArrayList<MatchDrawBase> matchDraws = new ArrayList<>();
        // Position is used directly as a map key, so keys must run 0 to getCount()-1; the list is
        // copied into a new ArrayList for the fragment.
        matchDraws.addAll(matches.get(position));

        return DrawFragment.newInstance(position, isSingle, matchDraws);
    }

    @Override
    public int getCount() {
        return matches == null ? 0 : matches.size();
    }
}
