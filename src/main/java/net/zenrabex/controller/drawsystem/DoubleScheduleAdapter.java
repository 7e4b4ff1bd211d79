/*
 * Shows doubles matches in a RecyclerView, one row per MatchDrawDouble, with a start time, four
 * player names with optional seeds, country flags and a round label shared by all rows. The
 * constructor stores the list and round text, then has the application's Dagger graph fill
 * playerRepository. onBindViewHolder uses that repository to map each player id to a Player.
 * Matched players get a green, tappable name that opens PlayerDetailActivity, plus a flag when an
 * image exists. Unmatched ids fall back to the raw name or "(bye)".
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

import me.grantland.widget.AutofitHelper;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.controller.player.PlayerDetailActivity;
import net.zenrabex.framework.utils.DateUtils;
import net.zenrabex.framework.utils.StringUtils;
import net.zenrabex.model.MatchDrawDouble;
import net.zenrabex.model.Player;
import net.zenrabex.model.PlayerRepository;

public class DoubleScheduleAdapter extends RecyclerView.Adapter<DoubleScheduleAdapter.DoubleViewHolder> {

  /**
   * The FragmentActivity passed in; it is used to inflate rows, resolve colors and strings, and
   * start the detail screen.
   */
  private Context             context;
  /**
   * Held by reference, so its current size is what getItemCount reports.
   */
  private List<MatchDrawDouble> matches;
  private String              roundInfo;

  /**
   * Null until the constructor's inject call, which must happen before any row is bound.
   */
  @Inject PlayerRepository playerRepository;

  /**
   * Holds the eleven views of one row; they are set by ButterKnife.bind.
   */
  static class DoubleViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_schedule_start_time) TextView     tvStartTime;
    @BindView(R.id.tv_schedule_player_1) TextView     tvPlayer1;
    @BindView(R.id.tv_schedule_player_12) TextView     tvPlayer12;
    @BindView(R.id.tv_schedule_player_2) TextView     tvPlayer2;
    @BindView(R.id.tv_schedule_player_22) TextView     tvPlayer22;
    @BindView(R.id.item_view) LinearLayout content;
    @BindView(R.id.iv_schedule_flag_1) ImageView      ivFlag1;
    @BindView(R.id.iv_schedule_flag_12) ImageView      ivFlag12;
    @BindView(R.id.iv_schedule_flag_2) ImageView      ivFlag2;
    @BindView(R.id.iv_schedule_flag_22) ImageView      ivFlag22;
    @BindView(R.id.tv_schedule_round)
    TextView     tvRound;

    public DoubleViewHolder(View view) {
      super(view);
      // Binding must come first, because tvStartTime is null until this call fills it.
      // AutofitHelper then shrinks that text to fit its view.
      ButterKnife.bind(this, view);
      AutofitHelper.create(tvStartTime);
    }
  }

  public DoubleScheduleAdapter(FragmentActivity context, List<MatchDrawDouble> matches, String roundInfo) {
    this.context = context;
    this.matches = matches;
    this.roundInfo = roundInfo;

    // The activity's Application must be an ApplicationContext, or this cast throws a
    // ClassCastException.
    ApplicationContext applicationContext = (ApplicationContext) context.getApplication();
    applicationContext.inject(this);
  }

  @Override
  public DoubleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false because the RecyclerView attaches rows itself; passing parent only
    // supplies layout params.
    View view = LayoutInflater.from(this.context).inflate(R.layout.layout_draw_schedule_item_double, parent, false);
    DoubleViewHolder viewHolder = new DoubleViewHolder(view);
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(DoubleViewHolder holder, int position) {
    final MatchDrawDouble mdd = matches.get(position);

    StringBuilder player1     = new StringBuilder();
    StringBuilder player12     = new StringBuilder();
    StringBuilder player2     = new StringBuilder();
    StringBuilder player22    = new StringBuilder();
    //開始時刻をローカル時刻に変換
    String startTime = DateUtils.toLocalTime(mdd.getMatchTimeString().replace("以降",""));
    // Three lines are shown: the converted time, the label "local time", and the match's own local
    // time string.
    holder.tvStartTime.setText(startTime + "\n" + "現地時間\n" + mdd.getMatchTimeStringLocal());
    // Overrides the text above with "start time undecided" whenever the raw time contains "00:00",
    // for example "00:00以降".
    if(mdd.getMatchTimeString().contains("00:00")){
      holder.tvStartTime.setText("開始時間未定");
    }

    // A null result means the id is not in the repository and selects the plain-text branch below.
    // The fourth slot reads the Player21 getters for its id, name and seed.
    final Player player1Obj = playerRepository.mapPlayer(mdd.getPlayer1Id());
    final Player player12Obj = playerRepository.mapPlayer(mdd.getPlayer12Id());
    final Player player2Obj = playerRepository.mapPlayer(mdd.getPlayer2Id());
    final Player player22Obj = playerRepository.mapPlayer(mdd.getPlayer21Id());

    // The name comes from the repository's short name if the player is known, otherwise from the
    // raw name unless it is "" or "empty", otherwise "(bye)". A seed is appended in brackets under
    // the same "" / "empty" rule; for example, seed "3" gives "Name [3]".
    player1.append(player1Obj != null ? player1Obj.getNameShort() : (!mdd.getPlayer1Name().equals("") && !mdd.getPlayer1Name().equals("empty")) ? mdd.getPlayer1Name() : "(bye)");
    player1.append((!mdd.getPlayer1Seed().equals("") && !mdd.getPlayer1Seed().equals("empty")) ? " [" + mdd.getPlayer1Seed() + "]" : "");

    if (player1Obj == null) {
      // Unknown players get plain text, which also replaces any link left from a recycled row.
      holder.tvPlayer1.setText(player1.toString());
    } else {
      // タッチで選手詳細画面へ遷移
      Spannable contentSp = StringUtils.colorText(context, player1.toString(), player1.toString(), ContextCompat.getColor(context, R.color.back_green), new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Intent intent = new Intent();
          intent.setClass(DoubleScheduleAdapter.this.context, PlayerDetailActivity.class);
          // The Player object goes into the intent as an extra, so Player must be a type that
          // putExtra accepts, such as Serializable or Parcelable.
          intent.putExtra(context.getResources().getString(R.string.intent_extra_key_player), player1Obj);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          context.startActivity(intent);
        }
      });
      // Without a LinkMovementMethod, clickable spans in a TextView do not respond to taps.
      LinkMovementMethod m = new LinkMovementMethod();
      holder.tvPlayer1.setMovementMethod(m);
      holder.tvPlayer1.setText(contentSp);
    }

    // Second player of the first pair, using the same name, seed and link rules as player1.
    player12.append(player12Obj != null ? player12Obj.getNameShort() : (!mdd.getPlayer12Name().equals("") && !mdd.getPlayer12Name().equals("empty")) ? mdd.getPlayer12Name() : "(bye)");
    player12.append((!mdd.getPlayer12Seed().equals("") && !mdd.getPlayer12Seed().equals("empty")) ? " [" + mdd.getPlayer12Seed() + "]" : "");

    if (player12Obj == null) {
      holder.tvPlayer12.setText(player12.toString());
    } else {
      // タッチで選手詳細画面へ遷移
      Spannable contentSp = StringUtils.colorText(context, player12.toString(), player12.toString(), ContextCompat.getColor(context, R.color.back_green), new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Intent intent = new Intent();
          intent.setClass(DoubleScheduleAdapter.this.context, PlayerDetailActivity.class);
          intent.putExtra(context.getResources().getString(R.string.intent_extra_key_player), player12Obj);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          context.startActivity(intent);
        }
      });
      LinkMovementMethod m = new LinkMovementMethod();
      holder.tvPlayer12.setMovementMethod(m);
      holder.tvPlayer12.setText(contentSp);
    }

    // First player of the second pair, using the same rules.
    player2.append(player2Obj != null ? player2Obj.getNameShort() : (!mdd.getPlayer2Name().equals("") && !mdd.getPlayer2Name().equals("empty")) ? mdd.getPlayer2Name() : "(bye)");
    player2.append((!mdd.getPlayer2Seed().equals("") && !mdd.getPlayer2Seed().equals("empty")) ? " [" + mdd.getPlayer2Seed() + "]" : "");

    if (player2Obj == null) {
      holder.tvPlayer2.setText(player2.toString());
    } else {
      // タッチで選手詳細画面へ遷移
      Spannable contentSp = StringUtils.colorText(context, player2.toString(), player2.toString(), ContextCompat.getColor(context, R.color.back_green), new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Intent intent = new Intent();
          intent.setClass(DoubleScheduleAdapter.this.context, PlayerDetailActivity.class);
          intent.putExtra(context.getResources().getString(R.string.intent_extra_key_player), player2Obj);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          context.startActivity(intent);
        }
      });
      LinkMovementMethod m = new LinkMovementMethod();
      holder.tvPlayer2.setMovementMethod(m);
      holder.tvPlayer2.setText(contentSp);
    }

    // Second player of the second pair, built from the Player21 name and seed.
    player22.append(player22Obj != null ? player22Obj.getNameShort() : (!mdd.getPlayer21Name().equals("") && !mdd.getPlayer21Name().equals("empty")) ? mdd.getPlayer21Name() : "(bye)");
    player22.append((!mdd.getPlayer21Seed().equals("") && !mdd.getPlayer21Seed().equals("empty")) ? " [" + mdd.getPlayer21Seed() + "]" : "");

    if (player22Obj == null) {
      holder.tvPlayer22.setText(player22.toString());
    } else {
      // タッチで選手詳細画面へ遷移
      Spannable contentSp = StringUtils.colorText(context, player22.toString(), player22.toString(), ContextCompat.getColor(context, R.color.back_green), new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Intent intent = new Intent();
          intent.setClass(DoubleScheduleAdapter.this.context, PlayerDetailActivity.class);
          intent.putExtra(context.getResources().getString(R.string.intent_extra_key_player), player22Obj);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          context.startActivity(intent);
        }
      });
      LinkMovementMethod m = new LinkMovementMethod();
      holder.tvPlayer22.setMovementMethod(m);
      holder.tvPlayer22.setText(contentSp);
    }

    // Every row shows the same round text given to the constructor.
    holder.tvRound.setText(roundInfo);

    // フラグ画像表示
    if (player1Obj != null && player1Obj.getCountryImage(context) != null) {
      holder.ivFlag1.setImageBitmap(player1Obj.getCountryImage(context));
      holder.ivFlag1.setVisibility(View.VISIBLE);
    } else {
      holder.ivFlag1.setVisibility(View.INVISIBLE);
    }

    // フラグ画像表示
    if (player12Obj != null && player12Obj.getCountryImage(context) != null) {
      holder.ivFlag12.setImageBitmap(player12Obj.getCountryImage(context));
      holder.ivFlag12.setVisibility(View.VISIBLE);
    } else {
      holder.ivFlag12.setVisibility(View.INVISIBLE);
    }

    // フラグ画像表示
    if (player2Obj != null && player2Obj.getCountryImage(context) != null) {
      holder.ivFlag2.setImageBitmap(player2Obj.getCountryImage(context));
      holder.ivFlag2.setVisibility(View.VISIBLE);
    } else {
      holder.ivFlag2.setVisibility(View.INVISIBLE);
    }

    // フラグ画像表示
    if (player22Obj != null && player22Obj.getCountryImage(context) != null) {
      holder.ivFlag22.setImageBitmap(player22Obj.getCountryImage(context));
      holder.ivFlag22.setVisibility(View.VISIBLE);
    } else {
      holder.ivFlag22.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public int getItemCount() {
    // Reads the list's current size, so it reflects any change made to the list passed in.
    return matches.size();
  }
}
