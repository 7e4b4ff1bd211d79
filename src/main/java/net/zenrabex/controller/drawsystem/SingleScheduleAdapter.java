/*
 * Fills a RecyclerView with scheduled matches, one row per MatchDrawDouble in the list given to
 * the constructor. Each bind looks both players up in the injected PlayerRepository. A found
 * player is shown as a green, tappable name that opens PlayerDetailActivity, with a flag image
 * next to it. For an unknown player the row falls back to the name and seed stored on the match,
 * or to "(bye)". The constructor injects playerRepository through the application, so the
 * activity's application must be an ApplicationContext, and injection finishes before any row is
 * bound.
 */
package net.zenrabex.controller.drawsystem;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.controller.player.PlayerDetailActivity;
import net.zenrabex.framework.utils.DateUtils;
import net.zenrabex.framework.utils.StringUtils;
import net.zenrabex.model.MatchDrawDouble;
import net.zenrabex.model.Player;
import net.zenrabex.model.PlayerRepository;

public class SingleScheduleAdapter extends RecyclerView.Adapter<SingleScheduleAdapter.SingleViewHolder> {
    /**
     * Kept by reference; getItemCount and onBindViewHolder read this same list.
     */
    private List<MatchDrawDouble> matches;
    private Context context;
    /**
     * The same round label is shown on every row.
     */
    private String roundInfo;

    @Inject
    PlayerRepository playerRepository;

    public SingleScheduleAdapter(FragmentActivity activity, List<MatchDrawDouble> stringMap, String round) {
        this.context = activity;
        this.matches = stringMap;
        this.roundInfo = round;
        ((ApplicationContext) activity.getApplication()).inject(this);
    }

    @Override
    public SingleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false applies its layout params without attaching the row, since
        // RecyclerView attaches it itself.
        View rowView = LayoutInflater.from(context).inflate(R.layout.layout_draw_schedule_item, parent, false);

        // Return a new holder instance
        SingleViewHolder viewHolder = new SingleViewHolder(rowView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SingleViewHolder holder, int position) {

        final MatchDrawDouble matchDraw = matches.get(position);

        // mapPlayer may return null. A null player here drives the fallback text, the plain
        // untappable label and the hidden flag below.
        final Player player1 = playerRepository.mapPlayer(matchDraw.getPlayer1Id());

        final Player player2 = playerRepository.mapPlayer(matchDraw.getPlayer2Id());

        // The match time has the 以降 suffix stripped and is converted together with the match date.
        // The result goes into tvTimeZone.
        String date = DateUtils.toLocalTime(matchDraw.getMatchTimeString().replace("以降", ""), matchDraw.getMatchDateString());

        // Both texts are set first; the check below overrides them when the time has no fixed
        // start.
        holder.tvStartTime.setText("現地時間\n" + matchDraw.getMatchTimeStringLocal());
        holder.tvTimeZone.setText(date);
        // A time containing "00:00" counts as no fixed start, so the start label is replaced and
        // the converted time is hidden. The else branch is needed because holders are reused and
        // may still be hidden from an earlier row.
        if (matchDraw.getMatchTimeString().contains("00:00")) {
            holder.tvStartTime.setText("開始時間未定");
            holder.tvTimeZone.setVisibility(View.GONE);
        } else {
            holder.tvTimeZone.setVisibility(View.VISIBLE);
        }

        StringBuilder player1Name = new StringBuilder();
        StringBuilder player2Name = new StringBuilder();

        // The name comes from the repository player's short name. Otherwise the stored name is
        // used unless it is "" or "empty", and failing that "(bye)". A seed is appended in
        // brackets under the same rule: name "Doe" with seed "3" gives "Doe [3]", and with seed
        // "empty" just "Doe".
        player1Name.append(player1 != null ? player1.getNameShort() :
                (!matchDraw.getPlayer1Name().equals("") && !matchDraw.getPlayer1Name().equals("empty")) ? matchDraw.getPlayer1Name() : "(bye)");
        player1Name.append(!matchDraw.getPlayer1Seed().equals("") && !matchDraw.getPlayer1Seed().equals("empty") ? " [" + matchDraw.getPlayer1Seed() + "]" : "");

        player2Name.append(player2 != null ? player2.getNameShort() :
                (!matchDraw.getPlayer2Name().equals("") && !matchDraw.getPlayer2Name().equals("empty")) ? matchDraw.getPlayer2Name() : "(bye)");
        player2Name.append(!matchDraw.getPlayer2Seed().equals("") && !matchDraw.getPlayer2Seed().equals("empty") ? " [" + matchDraw.getPlayer2Seed() + "]" : "");
        if (player1 == null) {
            holder.tvPlayer1.setText(player1Name.toString());
        } else {
            // The whole name is passed both as the text and as the part to color. The final
            // player1 captured here is sent as the intent extra, under the key from
            // R.string.intent_extra_key_player.
            Spannable sp1 = StringUtils.colorText(context, player1Name.toString(), player1Name.toString(), ContextCompat.getColor(context, R.color.back_green), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(context, PlayerDetailActivity.class);
                    intent.putExtra(context.getResources().getString(R.string.intent_extra_key_player), player1);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
            // Without LinkMovementMethod, the clickable span in the text would not receive taps.
            LinkMovementMethod movementMethod = new LinkMovementMethod();
            holder.tvPlayer1.setMovementMethod(movementMethod);
            holder.tvPlayer1.setText(sp1);
        }

        if (player2 == null) {
            holder.tvPlayer2.setText(player2Name.toString());
        } else {
            Spannable sp1 = StringUtils.colorText(context, player2Name.toString(), player2Name.toString(), ContextCompat.getColor(context, R.color.back_green), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(context, PlayerDetailActivity.class);
                    intent.putExtra(context.getResources().getString(R.string.intent_extra_key_player), player2);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
            LinkMovementMethod movementMethod = new LinkMovementMethod();
            holder.tvPlayer2.setMovementMethod(movementMethod);
            holder.tvPlayer2.setText(sp1);
        }

        holder.tvRound.setText(roundInfo);

        // INVISIBLE keeps the flag's layout space. The else branch also hides a flag left over
        // from a reused holder.
        if (player1 != null && player1.getCountryImage(context) != null) {
            holder.ivPlayer1.setImageBitmap(player1.getCountryImage(context));
            holder.ivPlayer1.setVisibility(View.VISIBLE);
        } else {
            holder.ivPlayer1.setVisibility(View.INVISIBLE);
        }

        if (player2 != null && player2.getCountryImage(context) != null) {
            holder.ivPlayer2.setImageBitmap(player2.getCountryImage(context));
            holder.ivPlayer2.setVisibility(View.VISIBLE);
        } else {
            holder.ivPlayer2.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return matches.size();
    }

    /**
     * ButterKnife.bind assigns these fields through
     * SingleScheduleAdapter$SingleViewHolder_ViewBinding, which is why they are package-private
     * rather than private.
     */
    static class SingleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_schedule_start_time)
        TextView tvStartTime;
        @BindView(R.id.tv_schedule_player_1)
        TextView tvPlayer1;
        @BindView(R.id.tv_schedule_player_2)
        TextView tvPlayer2;
        @BindView(R.id.item_view)
        LinearLayout content;
        @BindView(R.id.iv_schedule_flag_1)
        ImageView ivPlayer1;
        @BindView(R.id.iv_schedule_flag_2)
        ImageView ivPlayer2;
        @BindView(R.id.tv_schedule_round)
        TextView tvRound;
        @BindView(R.id.tv_timezone)
        TextView tvTimeZone;

        public SingleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
