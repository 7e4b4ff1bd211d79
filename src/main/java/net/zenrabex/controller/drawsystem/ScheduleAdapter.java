/*
 * Feeds a sticky-header list from one ScheduleDraw. Each entry of getRoundMatch() becomes a
 * section with a header and no footer, and each match in that round becomes an item. Counts and
 * binding read the data afresh on every call, so section and item indexes must stay within those
 * lists as they are at that moment. Item rows all inflate one layout and get a background color
 * chosen by section. The first header shows the stadium and start date, while every later header
 * shows its round's date.
 */
package net.zenrabex.controller.drawsystem;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.zenrabex.R;
import net.zenrabex.model.MatchDrawDouble;
import net.zenrabex.model.RoundMatchDraw;
import net.zenrabex.model.ScheduleDraw;

import org.zakariya.stickyheaders.SectioningAdapter;

public class ScheduleAdapter extends SectioningAdapter {
    /**
     * Not copied, so any change to its round list must be followed by a notify call before the
     * list redraws.
     */
    private ScheduleDraw data;
    private Context context;

    public ScheduleAdapter(Context context, ScheduleDraw data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public boolean doesSectionHaveHeader(int section) {
        // Every section gets a header, so onBindHeaderViewHolder runs for each round.
        return true;
    }

    @Override
    public boolean doesSectionHaveFooter(int section) {
        return false;
    }

    @Override
    public int getNumberOfSections() {
        // One section per round. An empty round list gives an empty view.
        return data.getRoundMatch().size();
    }

    @Override
    public int getNumberOfItemsInSection(int section) {
        // A round with no matches still yields a section with only its header.
        int itemCount = data.getRoundMatch().get(section).getMatches().size();
        Log.d("schedule_debug", "-----item Count: " + itemCount);
        return itemCount;
    }

    @Override
    public MyItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        // Every item uses the same row layout, so itemType is not consulted.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_draw_schedule_item_double, parent, false);

        return new MyItemViewHolder(view);
    }

    @Override
    public MyHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_draw_schedule_item_header, parent, false);

        return new MyHeaderViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(SectioningAdapter.ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemType) {
        // Both indexes come from the sectioning adapter and map straight onto the round list and
        // its match list.
        MatchDrawDouble match = data.getRoundMatch().get(sectionIndex).getMatches().get(itemIndex);
        Log.d("schedule_debug", "item-view: " + sectionIndex + "-" + itemIndex + ": " + match.getMatchDateString());

        MyItemViewHolder holder = (MyItemViewHolder) viewHolder;

        holder.tvStartTime.setText(match.getMatchDateString());
        holder.tvPlayer1.setText(match.getPlayer1Name());
        holder.tvPlayer12.setText(match.getPlayer12Name());
        holder.tvPlayer2.setText(match.getPlayer2Name());
        // The fourth name view is filled from getPlayer21Name.
        holder.tvPlayer22.setText(match.getPlayer21Name());
        // Cycles through the seven colors by section. Sections 0 to 6 each get their own color,
        // and section 9 gets 9 % 7 = 2, back_white. All items in one section share that color.
        holder.itemView.setBackgroundResource(color[sectionIndex % color.length]);
    }

    /**
     * Background colors indexed by section number modulo the array length. Adding or removing an
     * entry changes the cycle length.
     */
    private int[] color = {R.color.back_article_header_meta, R.color.back_deep_green, R.color.back_white, R.color.black_overlay, R.color.back_light_gray, R.color.back_pr, R.color.text_black};

    @Override
    public void onBindHeaderViewHolder(SectioningAdapter.HeaderViewHolder viewHolder, int sectionIndex, int headerType) {
        MyHeaderViewHolder holder = (MyHeaderViewHolder) viewHolder;
        RoundMatchDraw round = data.getRoundMatch().get(sectionIndex);
        Log.d("schedule_debug", "header: " + sectionIndex + "-" + round.getDate());

        // Only the first section's header shows the stadium name and the schedule start date,
        // joined by a space. Every other header shows its round's date.
        if (sectionIndex == 0) {
            holder.tvTitle.setText(data.getStadium().getName() + " " + data.getStartDate());
        } else {
            holder.tvTitle.setText(round.getDate());
        }
    }

    static class MyHeaderViewHolder extends SectioningAdapter.HeaderViewHolder {
        @BindView(R.id.tv_schedule_title)
        TextView tvTitle;

        MyHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Nothing is bound for ghost headers, so they show whatever the header layout defines.
     */
    @Override
    public void onBindGhostHeaderViewHolder(SectioningAdapter.GhostHeaderViewHolder viewHolder, int sectionIndex) {
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor, so they are usable as soon as the
     * holder is created.
     */
    static class MyItemViewHolder extends SectioningAdapter.ItemViewHolder {
        @BindView(R.id.tv_schedule_start_time)
        TextView tvStartTime;
        @BindView(R.id.tv_schedule_player_1)
        TextView tvPlayer1;
        @BindView(R.id.tv_schedule_player_12)
        TextView tvPlayer12;
        @BindView(R.id.tv_schedule_player_2)
        TextView tvPlayer2;
        @BindView(R.id.tv_schedule_player_22)
        TextView tvPlayer22;
        @BindView(R.id.tv_schedule_round)
        TextView tvResult;
        @BindView(R.id.item_view)
        LinearLayout content;

        MyItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
