/*
 * Renders one bracket slot of a draw sheet: the names, seeds and flags of two players, which one
 * won, and the set scores shown under the winner's row. The constructor inflates and binds the
 * layout first and then injects the player repository, so views are ready before any data arrives.
 * bindView is the main entry point. It calls showWinner, which colours the winner's row and
 * connector line and fills in the score. It then maps each player id through the repository to get
 * a flag and to make each name open that player's detail screen. hideAllContent and
 * showBlankRedLines reset a slot for placeholder matches.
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

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.controller.player.PlayerDetailActivity;
import net.zenrabex.model.MatchDrawSingle;
import net.zenrabex.model.Player;
import net.zenrabex.model.PlayerRepository;

public class ScheduleViewItemView extends RelativeLayout {

    /**
     * Null until the constructor's inject call has run, and read only by bindView.
     */
    @Inject
    PlayerRepository playerRepository;

    @BindView(R.id.ll_player_1_content)
    ViewGroup content1;

    @BindView(R.id.ll_player_2_content)
    ViewGroup content2;

    @BindView(R.id.tv_score1)
    TextView tvScore1;

    @BindView(R.id.tv_score2)
    TextView tvScore2;

    @BindView(R.id.tv_sub1)
    TextView tvSub1;

    @BindView(R.id.tv_sub2)
    TextView tvSub2;

    @BindView(R.id.line2)
    View line2;

    @BindView(R.id.line3)
    View line3;

    /**
     * These views are looked up by id in init rather than through BindView annotations.
     */
    private TextView tvPlayer1;
    private TextView tvPlayer2;
    private ImageView ivPlayer1;
    private ImageView ivPlayer2;
    private ImageView ivWin1;
    private ImageView ivWin2;

    private Context context;

    /**
     * The context must be the ApplicationContext instance, or the cast throws. Inflating happens
     * before injection, so the bound views exist even if injection fails.
     */
    public ScheduleViewItemView(Context context) {
        super(context);
        init(context);
        this.context = context;
        ((ApplicationContext)context).inject(this);
    }

    private void init(Context context) {
        // Inflating with this as the root attaches the layout to this view, so ButterKnife can
        // bind the annotated fields from it. Scores start hidden and appear only when showWinner
        // finds a winner.
        View view = inflate(context, R.layout.layout_schedule_view_item, this);
        ButterKnife.bind(this, view);
        tvPlayer1 = (TextView) view.findViewById(R.id.tv_player_1);
        tvPlayer2 = (TextView) view.findViewById(R.id.tv_player_2);
        ivPlayer1 = (ImageView) view.findViewById(R.id.iv_player_1);
        ivPlayer2 = (ImageView) view.findViewById(R.id.iv_player_2);
        ivWin1 = (ImageView) view.findViewById(R.id.iv_is_winner_1);
        ivWin2 = (ImageView) view.findViewById(R.id.iv_is_winner_2);
        tvScore1.setVisibility(GONE);
        tvScore2.setVisibility(GONE);
    }

    /**
     * The names become INVISIBLE and keep their space, while flags, winner marks and scores become
     * GONE.
     */
    public void hideAllContent() {
        tvPlayer1.setVisibility(INVISIBLE);
        tvPlayer2.setVisibility(INVISIBLE);
        ivPlayer1.setVisibility(GONE);
        ivPlayer2.setVisibility(GONE);
        ivWin1.setVisibility(GONE);
        ivWin2.setVisibility(GONE);
        tvScore1.setVisibility(GONE);
        tvScore2.setVisibility(GONE);
    }

    /**
     * Recolours the top or bottom row when its match has both players and a winner id equal to one
     * of them. Either match may be null, and that row is then left unchanged.
     */
    public void showBlankRedLines(MatchDrawSingle match1, MatchDrawSingle match2) {
        hideAllContent();

        // Once both player ids are present, getPlayerWinId must not be null, because equals is
        // called on it.
        if ((match1 != null) && (match1.getPlayer1Id() != null) && (match1.getPlayer2Id() != null)) {
            if ((match1.getPlayerWinId().equals(match1.getPlayer1Id())) ||
                (match1.getPlayerWinId().equals(match1.getPlayer2Id()))) {
                content1.setBackgroundResource(R.drawable.bg_drawsystem_match_red);
                line2.setBackgroundColor(ContextCompat.getColor(context, android.R.color.black));
            }
        }

        if ((match2 != null) && (match2.getPlayer1Id() != null) && (match2.getPlayer2Id() != null)) {
            if ((match2.getPlayerWinId().equals(match2.getPlayer1Id())) ||
                (match2.getPlayerWinId().equals(match2.getPlayer2Id()))) {
                content2.setBackgroundResource(R.drawable.bg_drawsystem_match_bot_red);
                line3.setBackgroundColor(ContextCompat.getColor(context, android.R.color.black));
            }
        }
    }


    /**
     * Requires a non-null winner id. If player 1 won, the top row and line2 turn red, line3 turns
     * black, and tvScore1 is filled. Player 2 gives the mirror image using tvScore2.
     */
    private void showWinner(final MatchDrawSingle match) {
        // handle winner background color
        if (match.getPlayerWinId().equals(match.getPlayer1Id())) {
            ivWin1.setVisibility(VISIBLE);
            ivWin2.setVisibility(INVISIBLE);

            content1.setBackgroundResource(R.drawable.bg_drawsystem_match_red);
            line2.setBackgroundColor(ContextCompat.getColor(context, android.R.color.holo_red_light));
            line3.setBackgroundColor(ContextCompat.getColor(context, android.R.color.black));

            showScoreWinner1(match);

        } else if (match.getPlayerWinId().equals(match.getPlayer2Id())) {
            ivWin1.setVisibility(INVISIBLE);
            ivWin2.setVisibility(VISIBLE);

            content2.setBackgroundResource(R.drawable.bg_drawsystem_match_bot_red);
            line2.setBackgroundColor(ContextCompat.getColor(context, android.R.color.black));
            line3.setBackgroundColor(ContextCompat.getColor(context, android.R.color.holo_red_light));
            showScoreWinner2(match);
        } else if (match.getPlayerWinId().equals("")) {
            ivWin1.setVisibility(INVISIBLE);
            ivWin2.setVisibility(INVISIBLE);
        } else {
            ivWin1.setVisibility(INVISIBLE);
            ivWin2.setVisibility(INVISIBLE);
        }
    }

    /**
     * Does nothing when the match or either player id is null, so a slot that is still open keeps
     * whatever it showed before.
     */
    public void bindView(final MatchDrawSingle match) {
        if ((match == null) || (match.getPlayer1Id() == null) || (match.getPlayer2Id() == null)) {
            return;
        }

        showWinner(match);

        // The repository may return null for an id. The flag and the click handling below check
        // for that.
        final Player t1 = playerRepository.mapPlayer(match.getPlayer1Id());
        final Player t2 = playerRepository.mapPlayer(match.getPlayer2Id());

        StringBuilder s1 = new StringBuilder();
        // The name "empty" is shown as "(bye)". A seed is added unless it is blank or "empty", so
        // a player named Smith with seed "3" reads "Smith (3)".
        s1.append((match.getPlayer1Name().equals("empty")) ? "(bye)" : match.getPlayer1Name());
        if ((!match.getPlayer1Seed().equals("")) && (!match.getPlayer1Seed().equals("empty"))) {
            s1.append(" (");
            s1.append(match.getPlayer1Seed());
            s1.append(")");
        }
        tvPlayer1.setText(s1.toString());
        tvPlayer1.setVisibility(VISIBLE);

        // With no mapped player or no flag bitmap, the flag is made INVISIBLE so the name keeps
        // its place.
        if ((t1 != null) && (t1.getCountryImage(getContext()) != null)) {
            ivPlayer1.setImageBitmap(t1.getCountryImage(getContext()));
            ivPlayer1.setVisibility(VISIBLE);
        } else {
            ivPlayer1.setVisibility(INVISIBLE);
        }

        // The listener captures the player looked up at bind time, and a tap does nothing when
        // none was found. FLAG_ACTIVITY_NEW_TASK is set because the view's context need not be an
        // Activity.
        tvPlayer1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (t1 == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(getContext(), PlayerDetailActivity.class);
                intent.putExtra(getContext().getResources().getString(R.string.intent_extra_key_player), t1);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        });

        StringBuilder s2 = new StringBuilder();
        s2.append((match.getPlayer2Name().equals("empty")) ? "(bye)" : match.getPlayer2Name());
        if ((!match.getPlayer2Seed().equals("")) && (!match.getPlayer2Seed().equals("empty"))) {
            s2.append(" (");
            s2.append(match.getPlayer2Seed());
            s2.append(")");
        }
        tvPlayer2.setText(s2.toString());
        tvPlayer2.setVisibility(VISIBLE);
        if ((t2 != null) && (t2.getCountryImage(getContext()) != null)) {
            ivPlayer2.setImageBitmap(t2.getCountryImage(getContext()));
            ivPlayer2.setVisibility(VISIBLE);
        } else {
            ivPlayer2.setVisibility(INVISIBLE);
        }

        // Mirrors the player 1 listener for the bottom row.
        tvPlayer2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (t2 == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(getContext(), PlayerDetailActivity.class);
                intent.putExtra(getContext().getResources().getString(R.string.intent_extra_key_player), t2);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

        });
    }

    /**
     * Builds the score text into tvScore1, the top row. Set i combines team 1's games with team
     * 2's games, each followed by a superscript tie-break when present, and then a space. For
     * example, games 6 and 7 against 4 and 6, with tie-breaks 7 and 5 in set two, give "64
     * 7<sup>7</sup>6<sup>5</sup> ".
     */
    private void showScoreWinner1(MatchDrawSingle match) {
        if ((match == null) || (match.getPlayer1Id() == null) || (match.getPlayer2Id() == null)) {
            return;
        }

        StringBuilder s1 = new StringBuilder();
        // The loop length comes from team 1's list, and team 2's list is read at the same index.
        // So team 2 needs at least as many sets as team 1.
        if (match.getScoreTeam1() != null && match.getScoreTeam1().size() > 0) {
            int i = 0;
            for (i = 0; i < match.getScoreTeam1().size(); i++) {
                s1.append(match.getScoreTeam1().get(i).getGame());
                // A tie-break that is null, blank or "empty" adds nothing.
                s1.append((match.getScoreTeam1().get(i).getTieBreak() != null) &&
                        (!match.getScoreTeam1().get(i).getTieBreak().equals(""))
                        && (!match.getScoreTeam1().get(i).getTieBreak().equals("empty"))
                        ? "<sup>" + match.getScoreTeam1().get(i).getTieBreak() + "</sup>" : "");
                s1.append(match.getScoreTeam2().get(i).getGame());
                s1.append((match.getScoreTeam2().get(i).getTieBreak() != null) &&
                        (!match.getScoreTeam2().get(i).getTieBreak().equals(""))
                        && (!match.getScoreTeam2().get(i).getTieBreak().equals("empty")) ?
                        "<sup>" + match.getScoreTeam2().get(i).getTieBreak() + "</sup>" : "");
                s1.append(" ");
            }
        }
        tvScore1.setVisibility(VISIBLE);
        // Html.fromHtml turns the sup tags into raised text. With no sets the view is still shown,
        // but it is empty.
        tvScore1.setText(Html.fromHtml(s1.toString()));

    }

    /**
     * Produces the same text as showScoreWinner1 but puts it in tvScore2, under the bottom row,
     * when player 2 won.
     */
    private void showScoreWinner2(MatchDrawSingle match) {
        if ((match == null) || (match.getPlayer1Id() == null) || (match.getPlayer2Id() == null)) {
            return;
        }

        StringBuilder s2 = new StringBuilder();
        if (match.getScoreTeam1() != null && match.getScoreTeam1().size() > 0) {
            int i = 0;
            for (i = 0; i < match.getScoreTeam1().size(); i++) {
                s2.append(match.getScoreTeam1().get(i).getGame());
                s2.append((match.getScoreTeam1().get(i).getTieBreak() != null) &&
                        (!match.getScoreTeam1().get(i).getTieBreak().equals(""))
                        && (!match.getScoreTeam1().get(i).getTieBreak().equals("empty"))
                        ? "<sup>" + match.getScoreTeam1().get(i).getTieBreak() + "</sup>" : "");
                s2.append(match.getScoreTeam2().get(i).getGame());
                s2.append((match.getScoreTeam2().get(i).getTieBreak() != null) &&
                        (!match.getScoreTeam2().get(i).getTieBreak().equals(""))
                        && (!match.getScoreTeam2().get(i).getTieBreak().equals("empty")) ?
                        "<sup>" + match.getScoreTeam2().get(i).getTieBreak() + "</sup>" : "");
                s2.append(" ");
            }
        }
        // The view is made visible even when there are no sets and the text is empty.
        tvScore2.setVisibility(VISIBLE);
        tvScore2.setText(Html.fromHtml(s2.toString()));

    }
}
