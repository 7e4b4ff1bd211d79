/*
 * Custom layout for one doubles match in the schedule draw: two team rows with flags, names, a
 * winner marker and a score line. After construction, callers either reset it with
 * showBlankRedLines or fill it with bindView. bindView looks up the four players through the
 * injected PlayerRepository and marks the winning team. Tapping a name opens that player's detail
 * screen. All child views are found once in init, and viewList collects those that hideAllContents
 * hides together.
 */
package net.zenrabex.controller.drawsystem;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.controller.player.PlayerDetailActivity;
import net.zenrabex.framework.exception.ApplicationException;
import net.zenrabex.model.MatchDrawDouble;
import net.zenrabex.model.Player;
import net.zenrabex.model.PlayerRepository;

public class ScheduleViewItemViewDouble extends RelativeLayout {

    /**
     * Row containers for team 1 (top) and team 2 (bottom); their background turns red when that
     * team has won.
     */
    @BindView(R.id.ll_player_1_content) ViewGroup content1;
    @BindView(R.id.ll_player_2_content) ViewGroup content2;

    /**
     * Connector lines; line2 turns red for a team 1 win and line3 for a team 2 win.
     */
    @BindView(R.id.line2) View line2;
    @BindView(R.id.line3) View line3;

    /**
     * Score text for the top and bottom rows; each stays GONE unless that row's team won and both
     * score lists are non-empty.
     */
    @BindView(R.id.tv_score1) TextView tvScore1;
    @BindView(R.id.tv_score2) TextView tvScore2;

    private Context context;

    private ImageView ivFlag11;
    private ImageView ivFlag12;

    private ImageView ivFlag21;
    private ImageView ivFlag22;
    private ImageView ivWinner1;
    private ImageView ivWinner2;

    private TextView tvPlayer11;
    private TextView tvPlayer12;
    private TextView tvPlayer21;
    private TextView tvPlayer22;

    /**
     * Holds the ten flag, winner and name views so hideAllContents can hide them in one loop; the
     * two score views are not in it and are hidden separately.
     */
    private List<View> viewList = new ArrayList<>();

    @Inject
    PlayerRepository playerRepository;

    /**
     * init runs before injection, which is safe only because init never touches playerRepository.
     * The cast means the passed context must be an ApplicationContext, or construction throws
     * ClassCastException.
     */
    public ScheduleViewItemViewDouble(Context context) {
        super(context);
        init(context);
        this.context = context;
        ((ApplicationContext) context).inject(this);
    }

    private void init(Context context) {
        View view = inflate(context, R.layout.layout_schedule_view_item_double, this);
        // Fills the @BindView fields (content rows, lines and scores); the remaining views are
        // looked up by hand below.
        ButterKnife.bind(this, view);

        ivFlag11 = (ImageView) view.findViewById(R.id.iv_player_11);
        viewList.add(ivFlag11);

        ivFlag12 = (ImageView) view.findViewById(R.id.iv_player_12);
        viewList.add(ivFlag12);

        ivFlag21 = (ImageView) view.findViewById(R.id.iv_player_21);
        viewList.add(ivFlag21);

        ivFlag22 = (ImageView) view.findViewById(R.id.iv_player_22);
        viewList.add(ivFlag22);

        ivWinner1 = (ImageView) view.findViewById(R.id.iv_is_winner_1);
        viewList.add(ivWinner1);

        ivWinner2 = (ImageView) view.findViewById(R.id.iv_is_winner_2);
        viewList.add(ivWinner2);

        tvPlayer11 = (TextView) view.findViewById(R.id.tv_player_11);
        viewList.add(tvPlayer11);

        tvPlayer12 = (TextView) view.findViewById(R.id.tv_player_12);
        viewList.add(tvPlayer12);

        tvPlayer21 = (TextView) view.findViewById(R.id.tv_player_21);
        viewList.add(tvPlayer21);

        tvPlayer22 = (TextView) view.findViewById(R.id.tv_player_22);
        viewList.add(tvPlayer22);


        // Scores start hidden and are only shown by showScoreWinner1 or showScoreWinner2 once a
        // winner is known.
        tvScore1.setVisibility(GONE);
        tvScore2.setVisibility(GONE);
    }

    /**
     * Hides every player view, then paints a row red when its match has all four player ids and a
     * winner id equal to one of them. modelTop drives the top row and model drives the bottom row.
     * For example, a modelTop whose winner is the team 2 player still reddens content1, because
     * here any valid winner counts. Backgrounds are never reset to a non-red state here.
     */
    public void showBlankRedLines(MatchDrawDouble modelTop, MatchDrawDouble model) {
        hideAllContents();
        if (modelTop != null && modelTop.getPlayer1Id() != null && modelTop.getPlayer12Id() != null &&
                modelTop.getPlayer2Id() != null && modelTop.getPlayer21Id() != null && modelTop.getPlayerWinId() != null &&
                (modelTop.getPlayerWinId().equals(modelTop.getPlayer1Id()) ||
                        modelTop.getPlayerWinId().equals(modelTop.getPlayer12Id()) ||
                        modelTop.getPlayerWinId().equals(modelTop.getPlayer2Id()) ||
                        modelTop.getPlayerWinId().equals(modelTop.getPlayer21Id()))) {

            content1.setBackgroundResource(R.drawable.bg_drawsystem_match_red);
        }
        if (model != null && model.getPlayer1Id() != null && model.getPlayer12Id() != null &&
                model.getPlayer2Id() != null && model.getPlayer21Id() != null && model.getPlayerWinId() != null &&
                (model.getPlayerWinId().equals(model.getPlayer1Id()) ||
                        model.getPlayerWinId().equals(model.getPlayer12Id()) ||
                        model.getPlayerWinId().equals(model.getPlayer2Id()) ||
                        model.getPlayerWinId().equals(model.getPlayer21Id()))) {

            content2.setBackgroundResource(R.drawable.bg_drawsystem_match_bot_red);
        }
    }

    /**
     * Picks the winning side from the winner id. If it matches player 1 or player 12, team 1 (top)
     * has won; if it matches player 2 or player 21, team 2 (bottom) has won. The winning side gets
     * a visible marker, a red row and red line, and its score line. In every other case, including
     * a missing id or a winner id matching no player, both markers are INVISIBLE.
     */
    private void showWinner(MatchDrawDouble modelTop) {
        if (modelTop != null && modelTop.getPlayer1Id() != null && modelTop.getPlayer12Id() != null &&
                modelTop.getPlayer2Id() != null && modelTop.getPlayer21Id() != null && modelTop.getPlayerWinId() != null &&
                (modelTop.getPlayerWinId().equals(modelTop.getPlayer1Id()) ||
                        modelTop.getPlayerWinId().equals(modelTop.getPlayer12Id()))) {
            ivWinner1.setVisibility(VISIBLE);
            ivWinner2.setVisibility(INVISIBLE);
            content1.setBackgroundResource(R.drawable.bg_drawsystem_match_red);
            line2.setBackgroundColor(ContextCompat.getColor(context, android.R.color.holo_red_light));
            showScoreWinner1(modelTop);
        } else if (modelTop != null && modelTop.getPlayer1Id() != null && modelTop.getPlayer12Id() != null &&
                modelTop.getPlayer2Id() != null && modelTop.getPlayer21Id() != null && modelTop.getPlayerWinId() != null &&
                (modelTop.getPlayerWinId().equals(modelTop.getPlayer2Id()) ||
                        modelTop.getPlayerWinId().equals(modelTop.getPlayer21Id()))) {
            ivWinner1.setVisibility(INVISIBLE);
            ivWinner2.setVisibility(VISIBLE);
            content2.setBackgroundResource(R.drawable.bg_drawsystem_match_bot_red);
            line3.setBackgroundColor(ContextCompat.getColor(context, android.R.color.holo_red_light));
            showScoreWinner2(modelTop);
        } else {
            ivWinner1.setVisibility(INVISIBLE);
            ivWinner2.setVisibility(INVISIBLE);
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden views give up their layout space.
     */
    public void hideAllContents() {
        for (int i = 0; i < viewList.size(); i++) {
            viewList.get(i).setVisibility(GONE);
        }
        tvScore1.setVisibility(GONE);
        tvScore2.setVisibility(GONE);
    }

    /**
     * Returns without touching any view when the match is null or has no player ids at all, so
     * views keep whatever state they had before. Otherwise it marks the winner and then fills the
     * four slots. Slots 11/12 show team 1 (player 1 and player 12), and slots 21/22 show team 2
     * (player 2 and player 21).
     */
    public void bindView(final MatchDrawDouble modelTop) throws ApplicationException {
        if (modelTop == null) {
            return;
        }

        if ((modelTop.getPlayer1Id() == null && modelTop.getPlayer12Id() == null && modelTop.getPlayer2Id() == null && modelTop.getPlayer21Id() == null)) {
            return;
        }

        showWinner(modelTop);

        // mapPlayer may return null for an unknown or null id; those players get no flag update
        // and a click that does nothing.
        final Player playerA = playerRepository.mapPlayer(modelTop.getPlayer1Id());
        final Player playerB = playerRepository.mapPlayer(modelTop.getPlayer12Id());
        final Player playerC = playerRepository.mapPlayer(modelTop.getPlayer2Id());
        final Player playerD = playerRepository.mapPlayer(modelTop.getPlayer21Id());

        // A flag is only changed when the player was found. For an unmapped player, the flag keeps
        // its earlier visibility, such as GONE after hideAllContents.
        if (playerA != null) {
            if (playerA.getCountryImage(getContext()) != null) {
                ivFlag11.setImageBitmap(playerA.getCountryImage(getContext()));
                ivFlag11.setVisibility(VISIBLE);
            } else ivFlag11.setVisibility(INVISIBLE);
        }
        // The name comes from the match model rather than the mapped Player, so it is shown even
        // when the lookup failed.
        tvPlayer11.setText(modelTop.getPlayer1Name());
        tvPlayer11.setVisibility(VISIBLE);
        // The listener captures the Player mapped for this bind; rebinding replaces it with a
        // listener holding the new player.
        tvPlayer11.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openPlayerDetailScreen(playerA);
            }
        });

        if (playerB != null) {
            if (playerB.getCountryImage(getContext()) != null) {
                ivFlag12.setImageBitmap(playerB.getCountryImage(getContext()));
                ivFlag12.setVisibility(VISIBLE);
            } else ivFlag12.setVisibility(INVISIBLE);
        }
        tvPlayer12.setText(modelTop.getPlayer12Name());
        tvPlayer12.setVisibility(VISIBLE);
        tvPlayer12.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openPlayerDetailScreen(playerB);
            }
        });

        if (playerC != null) {
            if (playerC.getCountryImage(getContext()) != null) {
                ivFlag21.setImageBitmap(playerC.getCountryImage(getContext()));
                ivFlag21.setVisibility(VISIBLE);
            } else ivFlag21.setVisibility(INVISIBLE);
        }
        tvPlayer21.setText(modelTop.getPlayer2Name());
        tvPlayer21.setVisibility(VISIBLE);
        tvPlayer21.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openPlayerDetailScreen(playerC);
            }
        });

        if (playerD != null) {
            if (playerD.getCountryImage(getContext()) != null) {
                ivFlag22.setImageBitmap(playerD.getCountryImage(getContext()));
                ivFlag22.setVisibility(VISIBLE);
            } else ivFlag22.setVisibility(INVISIBLE);
        }
        tvPlayer22.setText(modelTop.getPlayer21Name());
        tvPlayer22.setVisibility(VISIBLE);
        tvPlayer22.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openPlayerDetailScreen(playerD);
            }
        });
    }

    /**
     * Ignores taps on players that could not be mapped, then passes the Player to the detail
     * activity under the key stored in the string resource.
     */
    private void openPlayerDetailScreen(Player player) {
        if (player == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(getContext(), PlayerDetailActivity.class);
        intent.putExtra(getContext().getResources().getString(R.string.intent_extra_key_player), player);
        // startActivity needs FLAG_ACTIVITY_NEW_TASK when the context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Builds an HTML score line for the top row, one entry per set, always team 1 games before
     * team 2 games. A tiebreak is appended as superscript unless it is null, empty or the literal
     * "empty". For example, sets 6-4 and 7-6 with team 2 tiebreak "5" give "64 76<sup>5</sup> ".
     * The loop runs over team 1's sets and indexes team 2's list at the same positions, so team 2
     * needs at least as many entries.
     */
    private void showScoreWinner1(MatchDrawDouble modelTop) {
        StringBuilder text = new StringBuilder();
        if (modelTop != null && modelTop.getPlayer1Id() != null && modelTop.getPlayer12Id() != null &&
                modelTop.getPlayer2Id() != null && modelTop.getPlayer21Id() != null &&
                modelTop.getScoreTeam1() != null && modelTop.getScoreTeam1().size() > 0 && modelTop.getScoreTeam2() != null && modelTop.getScoreTeam2().size() > 0) {
            for (int i = 0; i < modelTop.getScoreTeam1().size(); i++) {
                text.append(modelTop.getScoreTeam1().get(i).getGame());
                text.append((modelTop.getScoreTeam1().get(i).getTieBreak() != null && !modelTop.getScoreTeam1().get(i).getTieBreak().equals("") && !modelTop.getScoreTeam1().get(i).getTieBreak().equals("empty") ? "<sup>" + modelTop.getScoreTeam1().get(i).getTieBreak() + "</sup>" : ""));
                text.append(modelTop.getScoreTeam2().get(i).getGame());
                text.append((modelTop.getScoreTeam2().get(i).getTieBreak() != null && !modelTop.getScoreTeam2().get(i).getTieBreak().equals("") && !modelTop.getScoreTeam2().get(i).getTieBreak().equals("empty") ? "<sup>" + modelTop.getScoreTeam2().get(i).getTieBreak() + "</sup>" : ""));
                text.append(" ");
            }
            tvScore1.setVisibility(VISIBLE);
            // Html.fromHtml turns the <sup> tags into raised text.
            tvScore1.setText(Html.fromHtml(text.toString()));
        }
    }

    /**
     * Same HTML score line as showScoreWinner1, in the same team 1 then team 2 order, but written
     * to the bottom row's tvScore2.
     */
    private void showScoreWinner2(MatchDrawDouble modelTop) {
        StringBuilder text = new StringBuilder();
        if (modelTop != null && modelTop.getPlayer1Id() != null && modelTop.getPlayer12Id() != null &&
                modelTop.getPlayer2Id() != null && modelTop.getPlayer21Id() != null &&
                modelTop.getScoreTeam1() != null && modelTop.getScoreTeam1().size() > 0 && modelTop.getScoreTeam2() != null && modelTop.getScoreTeam2().size() > 0) {
            for (int i = 0; i < modelTop.getScoreTeam1().size(); i++) {
                text.append(modelTop.getScoreTeam1().get(i).getGame());
                text.append((modelTop.getScoreTeam1().get(i).getTieBreak() != null && !modelTop.getScoreTeam1().get(i).getTieBreak().equals("") && !modelTop.getScoreTeam1().get(i).getTieBreak().equals("empty") ? "<sup>" + modelTop.getScoreTeam1().get(i).getTieBreak() + "</sup>" : ""));
                text.append(modelTop.getScoreTeam2().get(i).getGame());
                text.append((modelTop.getScoreTeam2().get(i).getTieBreak() != null && !modelTop.getScoreTeam2().get(i).getTieBreak().equals("") && !modelTop.getScoreTeam2().get(i).getTieBreak().equals("empty") ? "<sup>" + modelTop.getScoreTeam2().get(i).getTieBreak() + "</sup>" : ""));
                text.append(" ");
            }
            tvScore2.setVisibility(VISIBLE);
            tvScore2.setText(Html.fromHtml(text.toString()));
        }
    }
}
