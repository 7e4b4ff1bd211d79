/*
 * Supplies the main screen's ViewPager with one fragment, title and tab color per tab, driven by a
 * list of ItemData entries that setData rebuilds from on/off flags. The headline tab always comes
 * first, followed by one tab per topic in sorted order when the first flag is set, then the
 * breaking-score, ranking, player-search and QA tabs in that fixed order for each flag that is
 * true. getItem, getPageTitle and getTabColor all read the same entry for a position, so they stay
 * aligned while setData is the only place that changes items.
 */
package net.zenrabex.main;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.zenrabex.controller.breakingscore.BreakingScoreFragment;
import net.zenrabex.controller.headline.HeadlineViewFragment;
import net.zenrabex.controller.player.PlayerSearchFragment;
import net.zenrabex.controller.qna.QAMainFragment;
import net.zenrabex.controller.ranking.RankingFragment;
import net.zenrabex.controller.topics.TopicViewFragment;
import net.zenrabex.model.TabDefaultType;
import net.zenrabex.model.Topic;

public class MainViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Sorted copy of the topics passed to the constructor; topic entries in items index into this
     * list.
     */
    private List<Topic> topics;
    private List<ItemData> items = new ArrayList<>();

    /**
     * type is a TabDefaultType position for a fixed tab or -1 for a topic tab; position is read
     * only for topic tabs, where it is the index into topics.
     */
    private static class ItemData {
        int type = -1;
        int position = -1;

        ItemData(int type, int position) {
            this.type = type;
            this.position = position;
        }
    }

    @Override
    public int getItemPosition(Object object) {

        // Only the headline fragment keeps its place; every other page answers POSITION_NONE, so
        // after notifyDataSetChanged the pager destroys it and asks getItem for a fresh one at its
        // new position.
        if (object instanceof HeadlineViewFragment) {
            return POSITION_UNCHANGED;
        } else {
            return POSITION_NONE;
        }
    }

    public MainViewPagerAdapter(FragmentManager fm, List<Topic> topics, List<Boolean> isTabs) {
        super(fm);
        // Copying before sorting leaves the caller's list order untouched; the sort uses Topic's
        // natural ordering.
        this.topics = new ArrayList<>(topics);
        Collections.sort(this.topics);
        setData(isTabs);
    }

    /**
     * isTabs must have an entry at index 0 and at each fixed tab's position, or get throws
     * IndexOutOfBoundsException. For example, three topics with the first flag, breaking score and
     * QA set give six entries: headline, three topics, breaking score, QA.
     */
    public void setData(List<Boolean> isTabs) {


        items.clear();
        items.add(new ItemData(TabDefaultType.HEADLINE.getPosition(), 0));

        if (isTabs.get(0)) {
            for (int i = 0; i < topics.size(); i++) {
                items.add(new ItemData(-1, i));
            }
        }

        if (isTabs.get(TabDefaultType.BREAKING_SCORE.getPosition())) {
            items.add(new ItemData(TabDefaultType.BREAKING_SCORE.getPosition(), items.size()));
        }

        if (isTabs.get(TabDefaultType.RANKING.getPosition())) {
            items.add(new ItemData(TabDefaultType.RANKING.getPosition(), items.size()));
        }

        if (isTabs.get(TabDefaultType.PLAYER_SEARCH.getPosition())) {
            items.add(new ItemData(TabDefaultType.PLAYER_SEARCH.getPosition(), items.size()));
        }

        if (isTabs.get(TabDefaultType.QA.getPosition())) {
            items.add(new ItemData(TabDefaultType.QA.getPosition(), items.size()));
        }
        // Tells the pager that the count and entries changed, which makes it call getItemPosition
        // for each live page.
        notifyDataSetChanged();

    }

    @Override
    public Fragment getItem(int position) {
        ItemData item = items.get(position);

        if (item.type == TabDefaultType.HEADLINE.getPosition()) {
            return HeadlineViewFragment.newInstance();
        } else if (item.type == TabDefaultType.BREAKING_SCORE.getPosition()) {
            return BreakingScoreFragment.newInstance();
        } else if (item.type == TabDefaultType.RANKING.getPosition()) {
            return RankingFragment.newInstance();
        } else if (item.type == TabDefaultType.PLAYER_SEARCH.getPosition()) {
            return PlayerSearchFragment.newInstance();
        } else if (item.type == TabDefaultType.QA.getPosition()) {
            return QAMainFragment.newInstance();
        } else {
            // Any type that matches no fixed tab ends up here and is treated as a topic, built
            // from that topic's id.
            return TopicViewFragment.newInstance(topics.get(item.position).getTopicId());
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        ItemData item = items.get(position);

        if (item.type == TabDefaultType.HEADLINE.getPosition()) {
            return TabDefaultType.HEADLINE.getTitle();
        } else if (item.type == TabDefaultType.BREAKING_SCORE.getPosition()) {
            return TabDefaultType.BREAKING_SCORE.getTitle();
        } else if (item.type == TabDefaultType.RANKING.getPosition()) {
            return TabDefaultType.RANKING.getTitle();
        } else if (item.type == TabDefaultType.PLAYER_SEARCH.getPosition()) {
            return TabDefaultType.PLAYER_SEARCH.getTitle();
        } else if (item.type == TabDefaultType.QA.getPosition()) {
            return TabDefaultType.QA.getTitle();
        } else {
            return topics.get(item.position).getName();
        }
    }

    public int getTabColor(int position) {
        ItemData item = items.get(position);

        if (item.type == TabDefaultType.HEADLINE.getPosition()) {
            return TabDefaultType.HEADLINE.getColor();
        } else if (item.type == TabDefaultType.BREAKING_SCORE.getPosition()) {
            return TabDefaultType.BREAKING_SCORE.getColor();
        } else if (item.type == TabDefaultType.RANKING.getPosition()) {
            return TabDefaultType.RANKING.getColor();
        } else if (item.type == TabDefaultType.PLAYER_SEARCH.getPosition()) {
            return TabDefaultType.PLAYER_SEARCH.getColor();
        } else if (item.type == TabDefaultType.QA.getPosition()) {
            return TabDefaultType.QA.getColor();
        } else {
            // The topic's color string goes through Color.parseColor, which throws
            // IllegalArgumentException if the string cannot be parsed.
            return Color.parseColor(topics.get(item.position).getTabColor());
        }
    }
}
