/*
 * Renders one singles match per list row: onGetView reuses row views through a holder kept in the
 * view's tag, and clears the row with initViewHolderRow. It then fills in the event name, the
 * winner's highlight, each side's player (looked up by id in the inherited playerRepository) and
 * the game and tie-break counts for up to five sets. The reset has to come before any binding,
 * because a recycled row still holds the previous match's colours, texts, images and listeners.
 * Player widgets become clickable only for players with detail data, and their touches are also
 * passed to the shared gestureDetector.
 */
package net.zenrabex.controller.tournament;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import net.zenrabex.R;
import net.zenrabex.framework.exception.ApplicationException;
import net.zenrabex.framework.utils.StringUtils;
import net.zenrabex.model.Match;
import net.zenrabex.model.Player;
import net.zenrabex.model.Score;
import net.zenrabex.model.WinType;

public class SinglesMatchFlashAdapter extends MatchFlashAdapter {

	/**
	 * Layout inflated for each new row; every view id that MatchViewHolder looks up must exist in
	 * it with the widget type that is cast there.
	 */
	private static final int RESOURCE = R.layout.singles_match_item; 

	/**
	 * All arguments go to MatchFlashAdapter; the inherited matchName is written into every row's
	 * event text, and gestureDetector receives the touches forwarded from player widgets.
	 */
	public SinglesMatchFlashAdapter(Context context, int textViewResourceId, String matchName, GestureDetector gestureDetector){
		super(context, textViewResourceId, matchName, gestureDetector);
	}

	/**
	 * Builds the row for one position. A row is inflated and given a holder only when convertView
	 * is null; otherwise the holder stored in the tag at inflation is reused, so the child views
	 * are looked up once per row view and not on every bind.
	 */
	@Override
	protected View onGetView(int position, View convertView, ViewGroup parent){

		MatchViewHolder holder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(RESOURCE, null);
			holder = new MatchViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (MatchViewHolder) convertView.getTag();
		}

		Match entity = getItem(position);
		Player playerA = null;
		Player playerC = null;
		// Both lookups share one try, so a repository failure for either id aborts the whole row
		// with an IllegalArgumentException carrying the localized error_match_player text. A null
		// returned without an exception is not an error; that side simply stays blank below.
		try{
			playerA = playerRepository.getPlayer(entity.getPlayerIdA());
			playerC = playerRepository.getPlayer(entity.getPlayerIdC());
		}catch(ApplicationException e){
			throw new IllegalArgumentException(getContext().getResources().getString(R.string.error_match_player));
		}

		// Runs after the lookups and before any setter, so nothing from the match this view showed
		// before survives; for example, a row that showed a WIN_A match and now shows a WIN_B
		// match would otherwise highlight both sides.
		initViewHolderRow(holder);

		holder.eventTextView.setText(matchName);

		// The winner colour covers the winning side's name block and all five set cells, whether
		// or not those sets were played. For any WinType other than WIN_A or WIN_B, neither side
		// is highlighted and both keep the white set by the reset.
		int winBackColor = getContext().getResources().getColor(R.color.winner_back);

		if(entity.getWinType() == WinType.WIN_A){
			// The win icon is decoded from resources again on every bind of a decided match; the
			// losing side's icon stays null from the reset.
			holder.playerAWinImageView.setImageBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_win));
			holder.playerABackLayout.setBackgroundColor(winBackColor);
			holder.playerAFirstSetBackLayout.setBackgroundColor(winBackColor);
			holder.playerASecondSetBackLayout.setBackgroundColor(winBackColor);
			holder.playerAThirdSetBackLayout.setBackgroundColor(winBackColor);
			holder.playerAFourthSetBackLayout.setBackgroundColor(winBackColor);
			holder.playerAFifthSetBackLayout.setBackgroundColor(winBackColor);
		}else if(entity.getWinType() == WinType.WIN_B){
			holder.playerBWinImageView.setImageBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_win));
			holder.playerBBackLayout.setBackgroundColor(winBackColor);
			holder.playerBFirstSetBackLayout.setBackgroundColor(winBackColor);
			holder.playerBSecondSetBackLayout.setBackgroundColor(winBackColor);
			holder.playerBThirdSetBackLayout.setBackgroundColor(winBackColor);
			holder.playerBFourthSetBackLayout.setBackgroundColor(winBackColor);
			holder.playerBFifthSetBackLayout.setBackgroundColor(winBackColor);
		}

		// Side A shows playerA with seed X, and side B shows playerC with seed Y. The seed text
		// comes from the match, but it is written only when that side's player was found, so an
		// unknown player also leaves the seed empty.
		if(playerA != null){
			holder.playerANationalImageView.setImageBitmap(playerA.getCountryImage(getContext()));
			holder.playerANameTextView.setText(playerA.getNameShort());
			holder.playerASeedTextView.setText(entity.getSeedNoXForDisplay());
			// Players without detail data keep the null listeners from the reset, so tapping their
			// name, block or flag does nothing.
			if(playerA.isHasDetailData()){
				holder.playerANameTextView.setOnClickListener(new PlayerNameClickListener(playerA));
				holder.playerABackLayout.setOnClickListener(new PlayerNameClickListener(playerA));
				holder.playerANationalImageView.setOnClickListener(new PlayerNameClickListener(playerA));
				// Each touch listener hands the event to the shared gestureDetector and returns
				// true only if the detector consumes it. Returning false lets the view run its
				// normal touch handling, which is what delivers the click listener set just above;
				// a consumed gesture therefore suppresses that click.
				holder.playerANameTextView.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View view, MotionEvent event) {
						if (gestureDetector.onTouchEvent(event)) {
							return true;
						}
						return false;
					}
				});
				holder.playerABackLayout.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View view, MotionEvent event) {
						if (gestureDetector.onTouchEvent(event)) {
							return true;
						}
						return false;
					}
				});
				holder.playerANationalImageView.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View view, MotionEvent event) {
						if (gestureDetector.onTouchEvent(event)) {
							return true;
						}
						return false;
					}
				});
			}
		}
		// Mirror of side A for the other player. It uses the second looked-up player, seed Y and
		// the B widgets, with the same click and touch forwarding.
		if(playerC != null){
			holder.playerBNationalImageView.setImageBitmap(playerC.getCountryImage(getContext()));
			holder.playerBNameTextView.setText(playerC.getNameShort());
			holder.playerBSeedTextView.setText(entity.getSeedNoYForDisplay());
			if(playerC.isHasDetailData()){
				holder.playerBNameTextView.setOnClickListener(new PlayerNameClickListener(playerC));
				holder.playerBBackLayout.setOnClickListener(new PlayerNameClickListener(playerC));
				holder.playerBNationalImageView.setOnClickListener(new PlayerNameClickListener(playerC));
				holder.playerBNameTextView.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View view, MotionEvent event) {
						if (gestureDetector.onTouchEvent(event)) {
							return true;
						}
						return false;
					}
				});
				holder.playerBBackLayout.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View view, MotionEvent event) {
						if (gestureDetector.onTouchEvent(event)) {
							return true;
						}
						return false;
					}
				});
				holder.playerBNationalImageView.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View view, MotionEvent event) {
						if (gestureDetector.onTouchEvent(event)) {
							return true;
						}
						return false;
					}
				});
			}
		}
		// Collections.sort reorders the match's own score list in place, using Score's natural
		// ordering. Each score's set count picks a fixed column from 1 to 5, with X values in the
		// A row and Y values in the B row. For example, a set-2 score with gameCountX 6 and
		// gameCountY 4 fills the A and B second-set game cells with the text of 6 and 4. In a
		// three-set match the fourth and fifth columns stay empty from the reset, and set counts
		// outside 1..5 are ignored.
		List<Score> scores = entity.getScores();
		Collections.sort(scores);
		// The fixed columns make the sort order matter only when two scores share a set count; the
		// later one in sorted order overwrites the earlier.
		for(Score score : scores){
			if(score.getSetCount() == 1){
				holder.playerAFirstSetGameView.setText(StringUtils.defaultString(score.getGameCountX()));
				holder.playerAFirstSetTieBreakView.setText(StringUtils.defaultString(score.getTieBreakPointX()));
				holder.playerBFirstSetGameView.setText(StringUtils.defaultString(score.getGameCountY()));
				holder.playerBFirstSetTieBreakView.setText(StringUtils.defaultString(score.getTieBreakPointY()));
			}else if(score.getSetCount() == 2){
				holder.playerASecondSetGameView.setText(StringUtils.defaultString(score.getGameCountX()));
				holder.playerASecondSetTieBreakView.setText(StringUtils.defaultString(score.getTieBreakPointX()));
				holder.playerBSecondSetGameView.setText(StringUtils.defaultString(score.getGameCountY()));
				holder.playerBSecondSetTieBreakView.setText(StringUtils.defaultString(score.getTieBreakPointY()));
			}else if(score.getSetCount() == 3){
				holder.playerAThirdSetGameView.setText(StringUtils.defaultString(score.getGameCountX()));
				holder.playerAThirdSetTieBreakView.setText(StringUtils.defaultString(score.getTieBreakPointX()));
				holder.playerBThirdSetGameView.setText(StringUtils.defaultString(score.getGameCountY()));
				holder.playerBThirdSetTieBreakView.setText(StringUtils.defaultString(score.getTieBreakPointY()));
			}else if(score.getSetCount() == 4){
				holder.playerAFourthSetGameView.setText(StringUtils.defaultString(score.getGameCountX()));
				holder.playerAFourthSetTieBreakView.setText(StringUtils.defaultString(score.getTieBreakPointX()));
				holder.playerBFourthSetGameView.setText(StringUtils.defaultString(score.getGameCountY()));
				holder.playerBFourthSetTieBreakView.setText(StringUtils.defaultString(score.getTieBreakPointY()));
			}else if(score.getSetCount() == 5){
				holder.playerAFifthSetGameView.setText(StringUtils.defaultString(score.getGameCountX()));
				holder.playerAFifthSetTieBreakView.setText(StringUtils.defaultString(score.getTieBreakPointX()));
				holder.playerBFifthSetGameView.setText(StringUtils.defaultString(score.getGameCountY()));
				holder.playerBFifthSetTieBreakView.setText(StringUtils.defaultString(score.getTieBreakPointY()));
			}
		}

		return convertView;
	}

	/**
	 * Returns every widget that onGetView may change to its blank state: white background, no win
	 * or flag bitmap, empty texts, and no click or touch listeners. Anything newly bound in
	 * onGetView needs a matching reset here, or recycled rows show stale data. eventTextView is
	 * left out because onGetView sets it on every bind.
	 */
	private void initViewHolderRow(MatchViewHolder holder){
		int defaultBackColor = getContext().getResources().getColor(R.color.back_white);
		holder.playerAWinImageView.setImageBitmap(null);
		holder.playerABackLayout.setBackgroundColor(defaultBackColor);
		holder.playerAFirstSetBackLayout.setBackgroundColor(defaultBackColor);
		holder.playerASecondSetBackLayout.setBackgroundColor(defaultBackColor);
		holder.playerAThirdSetBackLayout.setBackgroundColor(defaultBackColor);
		holder.playerAFourthSetBackLayout.setBackgroundColor(defaultBackColor);
		holder.playerAFifthSetBackLayout.setBackgroundColor(defaultBackColor);
		holder.playerBWinImageView.setImageBitmap(null);
		holder.playerBBackLayout.setBackgroundColor(defaultBackColor);
		holder.playerBFirstSetBackLayout.setBackgroundColor(defaultBackColor);
		holder.playerBSecondSetBackLayout.setBackgroundColor(defaultBackColor);
		holder.playerBThirdSetBackLayout.setBackgroundColor(defaultBackColor);
		holder.playerBFourthSetBackLayout.setBackgroundColor(defaultBackColor);
		holder.playerBFifthSetBackLayout.setBackgroundColor(defaultBackColor);

		holder.playerANationalImageView.setImageBitmap(null);
		holder.playerANameTextView.setText("");
		holder.playerASeedTextView.setText("");
		holder.playerANameTextView.setOnClickListener(null);
		holder.playerABackLayout.setOnClickListener(null);
		holder.playerANationalImageView.setOnClickListener(null);
		holder.playerANameTextView.setOnTouchListener(null);
		holder.playerABackLayout.setOnTouchListener(null);
		holder.playerANationalImageView.setOnTouchListener(null);

		holder.playerBNationalImageView.setImageBitmap(null);
		holder.playerBNameTextView.setText("");
		holder.playerBSeedTextView.setText("");
		holder.playerBNameTextView.setOnClickListener(null);
		holder.playerBBackLayout.setOnClickListener(null);
		holder.playerBNationalImageView.setOnClickListener(null);
		holder.playerBNameTextView.setOnTouchListener(null);
		holder.playerBBackLayout.setOnTouchListener(null);
		holder.playerBNationalImageView.setOnTouchListener(null);

		holder.playerAFirstSetGameView.setText("");
		holder.playerAFirstSetTieBreakView.setText("");
		holder.playerBFirstSetGameView.setText("");
		holder.playerBFirstSetTieBreakView.setText("");
		holder.playerASecondSetGameView.setText("");
		holder.playerASecondSetTieBreakView.setText("");
		holder.playerBSecondSetGameView.setText("");
		holder.playerBSecondSetTieBreakView.setText("");
		holder.playerAThirdSetGameView.setText("");
		holder.playerAThirdSetTieBreakView.setText("");
		holder.playerBThirdSetGameView.setText("");
		holder.playerBThirdSetTieBreakView.setText("");
		holder.playerAFourthSetGameView.setText("");
		holder.playerAFourthSetTieBreakView.setText("");
		holder.playerBFourthSetGameView.setText("");
		holder.playerBFourthSetTieBreakView.setText("");
		holder.playerAFifthSetGameView.setText("");
		holder.playerAFifthSetTieBreakView.setText("");
		holder.playerBFifthSetGameView.setText("");
		holder.playerBFifthSetTieBreakView.setText("");
	}

	/**
	 * Holds the row's child views, found once per inflated row. Each side has its flag, name, seed
	 * and win icon, a game and a tie-break text for each of five sets, a name-block layout and one
	 * background layout per set.
	 */
	private static class MatchViewHolder{
		TextView eventTextView;
		ImageView playerANationalImageView;
		TextView playerANameTextView;
		TextView playerASeedTextView;
		ImageView playerAWinImageView;
		TextView playerAFirstSetGameView;
		TextView playerAFirstSetTieBreakView;
		TextView playerASecondSetGameView;
		TextView playerASecondSetTieBreakView;
		TextView playerAThirdSetGameView;
		TextView playerAThirdSetTieBreakView;
		TextView playerAFourthSetGameView;
		TextView playerAFourthSetTieBreakView;
		TextView playerAFifthSetGameView;
		TextView playerAFifthSetTieBreakView;

		ImageView playerBNationalImageView;
		TextView playerBNameTextView;
		TextView playerBSeedTextView;
		ImageView playerBWinImageView;
		TextView playerBFirstSetGameView;
		TextView playerBFirstSetTieBreakView;
		TextView playerBSecondSetGameView;
		TextView playerBSecondSetTieBreakView;
		TextView playerBThirdSetGameView;
		TextView playerBThirdSetTieBreakView;
		TextView playerBFourthSetGameView;
		TextView playerBFourthSetTieBreakView;
		TextView playerBFifthSetGameView;
		TextView playerBFifthSetTieBreakView;

		LinearLayout playerABackLayout;
		RelativeLayout playerAFirstSetBackLayout;
		RelativeLayout playerASecondSetBackLayout;
		RelativeLayout playerAThirdSetBackLayout;
		RelativeLayout playerAFourthSetBackLayout;
		RelativeLayout playerAFifthSetBackLayout;
		LinearLayout playerBBackLayout;
		RelativeLayout playerBFirstSetBackLayout;
		RelativeLayout playerBSecondSetBackLayout;
		RelativeLayout playerBThirdSetBackLayout;
		RelativeLayout playerBFourthSetBackLayout;
		RelativeLayout playerBFifthSetBackLayout;


		/**
		 * A missing id makes findViewById return null, which surfaces as a NullPointerException on
		 * the first bind; a widget of the wrong type throws ClassCastException here.
		 */
		MatchViewHolder(View view) {
			eventTextView = (TextView) view.findViewById(R.id.eventTextView);
			playerANationalImageView = (ImageView) view.findViewById(R.id.playerANationalImageView);
			playerANameTextView = (TextView) view.findViewById(R.id.playerANameTextView);
			playerASeedTextView = (TextView) view.findViewById(R.id.playerASeedTextView);
			playerAWinImageView = (ImageView) view.findViewById(R.id.playerAWinImageView);
			playerAFirstSetGameView = (TextView) view.findViewById(R.id.playerAFirstSetGameView);
			playerAFirstSetTieBreakView = (TextView) view.findViewById(R.id.playerAFirstSetTieBreakView);
			playerASecondSetGameView = (TextView) view.findViewById(R.id.playerASecondSetGameView);
			playerASecondSetTieBreakView = (TextView) view.findViewById(R.id.playerASecondSetTieBreakView);
			playerAThirdSetGameView = (TextView) view.findViewById(R.id.playerAThirdSetGameView);
			playerAThirdSetTieBreakView = (TextView) view.findViewById(R.id.playerAThirdSetTieBreakView);
			playerAFourthSetGameView = (TextView) view.findViewById(R.id.playerAFourthSetGameView);
			playerAFourthSetTieBreakView = (TextView) view.findViewById(R.id.playerAFourthSetTieBreakView);
			playerAFifthSetGameView = (TextView) view.findViewById(R.id.playerAFifthSetGameView);
			playerAFifthSetTieBreakView = (TextView) view.findViewById(R.id.playerAFifthSetTieBreakView);
			playerBNationalImageView = (ImageView) view.findViewById(R.id.playerBNationalImageView);
			playerBNameTextView = (TextView) view.findViewById(R.id.playerBNameTextView);
			playerBSeedTextView = (TextView) view.findViewById(R.id.playerBSeedTextView);
			playerBWinImageView = (ImageView) view.findViewById(R.id.playerBWinImageView);
			playerBFirstSetGameView = (TextView) view.findViewById(R.id.playerBFirstSetGameView);
			playerBFirstSetTieBreakView = (TextView) view.findViewById(R.id.playerBFirstSetTieBreakView);
			playerBSecondSetGameView = (TextView) view.findViewById(R.id.playerBSecondSetGameView);
			playerBSecondSetTieBreakView = (TextView) view.findViewById(R.id.playerBSecondSetTieBreakView);
			playerBThirdSetGameView = (TextView) view.findViewById(R.id.playerBThirdSetGameView);
			playerBThirdSetTieBreakView = (TextView) view.findViewById(R.id.playerBThirdSetTieBreakView);
			playerBFourthSetGameView = (TextView) view.findViewById(R.id.playerBFourthSetGameView);
			playerBFourthSetTieBreakView = (TextView) view.findViewById(R.id.playerBFourthSetTieBreakView);
			playerBFifthSetGameView = (TextView) view.findViewById(R.id.playerBFifthSetGameView);
			playerBFifthSetTieBreakView = (TextView) view.findViewById(R.id.playerBFifthSetTieBreakView);
			playerABackLayout = (LinearLayout) view.findViewById(R.id.playerABackLayout);
			playerAFirstSetBackLayout = (RelativeLayout) view.findViewById(R.id.playerAFirstSetBackLayout);
			playerASecondSetBackLayout = (RelativeLayout) view.findViewById(R.id.playerASecondSetBackLayout);
			playerAThirdSetBackLayout = (RelativeLayout) view.findViewById(R.id.playerAThirdSetBackLayout);
			playerAFourthSetBackLayout = (RelativeLayout) view.findViewById(R.id.playerAFourthSetBackLayout);
			playerAFifthSetBackLayout = (RelativeLayout) view.findViewById(R.id.playerAFifthSetBackLayout);
			playerBBackLayout = (LinearLayout) view.findViewById(R.id.playerBBackLayout);
			playerBFirstSetBackLayout = (RelativeLayout) view.findViewById(R.id.playerBFirstSetBackLayout);
			playerBSecondSetBackLayout = (RelativeLayout) view.findViewById(R.id.playerBSecondSetBackLayout);
			playerBThirdSetBackLayout = (RelativeLayout) view.findViewById(R.id.playerBThirdSetBackLayout);
			playerBFourthSetBackLayout = (RelativeLayout) view.findViewById(R.id.playerBFourthSetBackLayout);
			playerBFifthSetBackLayout = (RelativeLayout) view.findViewById(R.id.playerBFifthSetBackLayout);
		}
	}
}
