/*
 * Renders one list row for a doubles match by inflating a row layout, caching its child views in a
 * holder, and filling that holder from the Match at the requested position. Rows are recycled, so
 * onGetView first calls initViewHolderRow to blank every field, colour and click listener, and
 * only then writes the event name, seeds, winner highlight, four players and up to five set
 * scores. Player details come from playerRepository, and taps on player names and flags also go to
 * the shared gestureDetector. The matchName, layoutInflater, playerRepository and gestureDetector
 * fields are shared by every row the adapter builds.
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

/**
 * Adapter for four-player rows: onGetView does all the per-row binding, and the holder and reset
 * method exist only to support it.
 */
public class DoublesMatchFlashAdapter extends MatchFlashAdapter {
	
	/**
	 * onGetView always inflates this layout, whatever resource id the constructor received.
	 */
	private static final int RESOURCE = R.layout.doubles_match_item;
	
	public DoublesMatchFlashAdapter(Context context, int resource, String matchName, GestureDetector gestureDetector) {
		// The resource, match name and gesture detector are all handed to the superclass; this
		// class keeps no fields of its own besides RESOURCE.
		super(context, resource, matchName, gestureDetector);
	}

	@Override
	protected View onGetView(int position, View convertView, ViewGroup parent) {
		MatchViewHolder holder;

		// A new row is inflated and its holder built only when the list has no recycled view to
		// offer; a recycled view already carries its holder in the tag set here.
		if (convertView == null) {
			convertView = layoutInflater.inflate(RESOURCE, null);
			holder = new MatchViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			// The tag must be a MatchViewHolder, which holds as long as every view this adapter
			// hands out was created by the branch above.
			holder = (MatchViewHolder) convertView.getTag();
		}

		Match match = getItem(position);
		
		Player playerA;
		Player playerB;
		Player playerC;
		Player playerD;

		// If any of the four lookups throws, the whole row fails with an IllegalArgumentException
		// carrying the localized error_match_player message. A lookup that returns null instead
		// only leaves that player's slot blank further down.
		try {
			playerA = playerRepository.getPlayer(match.getPlayerIdA());
			playerB = playerRepository.getPlayer(match.getPlayerIdB());
			playerC = playerRepository.getPlayer(match.getPlayerIdC());
			playerD = playerRepository.getPlayer(match.getPlayerIdD());
		} catch (ApplicationException ae) {
			throw new IllegalArgumentException(getContext().getResources().getString(R.string.error_match_player));
		}

		// This reset must come before any field is filled. Without it, a recycled row could keep
		// the previous match's winner colour, trophy icon, click listeners or later-set scores,
		// for example showing a stale fifth set under a three-set match.
		initViewHolderRow(holder);

		holder.eventTextView.setText(matchName);

		holder.teamXSeedTextView.setText(match.getSeedNoXForDisplay());
		holder.teamYSeedTextView.setText(match.getSeedNoYForDisplay());
		
		// The colour is read once and applied to all six background areas of the winning side.
		int winnerBackColor = getContext().getResources().getColor(R.color.winner_back);
		// WIN_A highlights the X side and WIN_B the Y side. Any other win type leaves both sides
		// in the white set by the reset.
		if (match.getWinType() == WinType.WIN_A) {
			holder.teamXWinImageView.setImageBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_win));
			holder.teamXLeftBackLayout.setBackgroundColor(winnerBackColor);
			holder.teamXFirstSetBackLayout.setBackgroundColor(winnerBackColor);
			holder.teamXSecondSetBackLayout.setBackgroundColor(winnerBackColor);
			holder.teamXThirdSetBackLayout.setBackgroundColor(winnerBackColor);
			holder.teamXFourthSetBackLayout.setBackgroundColor(winnerBackColor);
			holder.teamXFifthSetBackLayout.setBackgroundColor(winnerBackColor);
		} else if (match.getWinType() == WinType.WIN_B) {
			holder.teamYWinImageView.setImageBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_win));
			holder.teamYLeftBackLayout.setBackgroundColor(winnerBackColor);
			holder.teamYFirstSetBackLayout.setBackgroundColor(winnerBackColor);
			holder.teamYSecondSetBackLayout.setBackgroundColor(winnerBackColor);
			holder.teamYThirdSetBackLayout.setBackgroundColor(winnerBackColor);
			holder.teamYFourthSetBackLayout.setBackgroundColor(winnerBackColor);
			holder.teamYFifthSetBackLayout.setBackgroundColor(winnerBackColor);			
		}

		// A null player leaves the flag and name empty and without click listeners, as set by the
		// reset.
		if (playerA != null) {
			holder.playerANationalImageView.setImageBitmap(playerA.getCountryImage(getContext()));
			holder.playerANameTextView.setText(playerA.getNameShort());
			
			// Only players with detail data become tappable, with both the name and the flag
			// opening that player through PlayerNameClickListener.
			if (playerA.isHasDetailData()) {
				holder.playerANameTextView.setOnClickListener(new PlayerNameClickListener(playerA));
				holder.playerANationalImageView.setOnClickListener(new PlayerNameClickListener(playerA));
				// Each touch is fed to the gesture detector first. Returning true when it consumes
				// the event stops the view's own touch handling, so the click listener fires only
				// for touches the detector does not claim.
				holder.playerANameTextView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (gestureDetector.onTouchEvent(event)) {
							return true;
						} else {
							return false;
						}
					}
				});
				holder.playerANationalImageView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (gestureDetector.onTouchEvent(event)) {
							return true;
						} else {
							return false;
						}
					}
				});
			}
		}

		// Player B is bound exactly as player A, through its own name and flag views.
		if (playerB != null) {
			holder.playerBNationalImageView.setImageBitmap(playerB.getCountryImage(getContext()));
			holder.playerBNameTextView.setText(playerB.getNameShort());
			
			if (playerB.isHasDetailData()) {
				holder.playerBNameTextView.setOnClickListener(new PlayerNameClickListener(playerB));
				holder.playerBNationalImageView.setOnClickListener(new PlayerNameClickListener(playerB));
				holder.playerBNameTextView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (gestureDetector.onTouchEvent(event)) {
							return true;
						} else {
							return false;
						}
					}
				});
				holder.playerBNationalImageView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (gestureDetector.onTouchEvent(event)) {
							return true;
						} else {
							return false;
						}
					}
				});
			}
		}
		
		// Player C follows the same steps as A and B.
		if (playerC != null) {
			holder.playerCNationalImageView.setImageBitmap(playerC.getCountryImage(getContext()));
			holder.playerCNameTextView.setText(playerC.getNameShort());
			
			if (playerC.isHasDetailData()) {
				holder.playerCNameTextView.setOnClickListener(new PlayerNameClickListener(playerC));
				holder.playerCNationalImageView.setOnClickListener(new PlayerNameClickListener(playerC));
				holder.playerCNameTextView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (gestureDetector.onTouchEvent(event)) {
							return true;
						} else {
							return false;
						}
					}
				});
				holder.playerCNationalImageView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (gestureDetector.onTouchEvent(event)) {
							return true;
						} else {
							return false;
						}
					}
				});
			}
		}
		
		// Player D follows the same steps as the other three players.
		if (playerD != null) {
			holder.playerDNationalImageView.setImageBitmap(playerD.getCountryImage(getContext()));
			holder.playerDNameTextView.setText(playerD.getNameShort());
			
			if (playerD.isHasDetailData()) {
				holder.playerDNameTextView.setOnClickListener(new PlayerNameClickListener(playerD));
				holder.playerDNationalImageView.setOnClickListener(new PlayerNameClickListener(playerD));
				holder.playerDNameTextView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (gestureDetector.onTouchEvent(event)) {
							return true;
						} else {
							return false;
						}
					}
				});
				holder.playerDNationalImageView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (gestureDetector.onTouchEvent(event)) {
							return true;
						} else {
							return false;
						}
					}
				});
			}
		}
		
		// The sort acts in place on the list returned by getScores, in the order defined by
		// Score's compareTo. Placement does not depend on that order, because each score is routed
		// by its set count; if two scores share a set count, the later one in sorted order
		// overwrites the earlier one's text.
		List<Score> scoreList = match.getScores();
		Collections.sort(scoreList);

		// Set counts outside 1 to 5 match no branch and are not displayed, and an empty list
		// leaves every score cell blank from the reset.
		for (Score score : scoreList) {
			// For each set, the game count and tie-break points of both X and Y are passed through
			// StringUtils.defaultString before being shown.
			if (score.getSetCount() == 1) {
				holder.teamXFirstSetGameView.setText(StringUtils.defaultString(score.getGameCountX()));
				holder.teamXFirstSetTieBreakView.setText(StringUtils.defaultString(score.getTieBreakPointX()));

				holder.teamYFirstSetGameView.setText(StringUtils.defaultString(score.getGameCountY()));
				holder.teamYFirstSetTieBreakView.setText(StringUtils.defaultString(score.getTieBreakPointY()));
			} else if (score.getSetCount() == 2) {
				holder.teamXSecondSetGameView.setText(StringUtils.defaultString(score.getGameCountX()));
				holder.teamXSecondSetTieBreakView.setText(StringUtils.defaultString(score.getTieBreakPointX()));

				holder.teamYSecondSetGameView.setText(StringUtils.defaultString(score.getGameCountY()));
				holder.teamYSecondSetTieBreakView.setText(StringUtils.defaultString(score.getTieBreakPointY()));
			} else if (score.getSetCount() == 3) {
				holder.teamXThirdSetGameView.setText(StringUtils.defaultString(score.getGameCountX()));
				holder.teamXThirdSetTieBreakView.setText(StringUtils.defaultString(score.getTieBreakPointX()));

				holder.teamYThirdSetGameView.setText(StringUtils.defaultString(score.getGameCountY()));
				holder.teamYThirdSetTieBreakView.setText(StringUtils.defaultString(score.getTieBreakPointY()));
			} else if (score.getSetCount() == 4) {
				holder.teamXFourthSetGameView.setText(StringUtils.defaultString(score.getGameCountX()));
				holder.teamXFourthSetTieBreakView.setText(StringUtils.defaultString(score.getTieBreakPointX()));

				holder.teamYFourthSetGameView.setText(StringUtils.defaultString(score.getGameCountY()));
				holder.teamYFourthSetTieBreakView.setText(StringUtils.defaultString(score.getTieBreakPointY()));
			} else if (score.getSetCount() == 5) {
				holder.teamXFifthSetGameView.setText(StringUtils.defaultString(score.getGameCountX()));
				holder.teamXFifthSetTieBreakView.setText(StringUtils.defaultString(score.getTieBreakPointX()));

				holder.teamYFifthSetGameView.setText(StringUtils.defaultString(score.getGameCountY()));
				holder.teamYFifthSetTieBreakView.setText(StringUtils.defaultString(score.getTieBreakPointY()));
			}
		}

		// The same view object, recycled or new, is returned with its holder tag intact.
		return convertView;
	}
	
	/**
	 * ビューを初期化します。
	 * @param holder ViewHolder
	 */
	private void initViewHolderRow(MatchViewHolder holder) {
		
		// Every background on both sides is reset to this colour, so the winner colour applied in
		// onGetView never survives onto a row for a match with a different result.
		int backWhite = getContext().getResources().getColor(R.color.back_white);
		
		// The seed texts are cleared even though onGetView always overwrites them, which keeps the
		// reset complete on its own.
		holder.teamXSeedTextView.setText("");
		holder.teamYSeedTextView.setText("");
		
		// Passing null removes the trophy bitmap left by a previous match won by this side.
		holder.teamXWinImageView.setImageBitmap(null);
		holder.teamXLeftBackLayout.setBackgroundColor(backWhite);
		holder.teamXFirstSetBackLayout.setBackgroundColor(backWhite);
		holder.teamXSecondSetBackLayout.setBackgroundColor(backWhite);
		holder.teamXThirdSetBackLayout.setBackgroundColor(backWhite);
		holder.teamXFourthSetBackLayout.setBackgroundColor(backWhite);
		holder.teamXFifthSetBackLayout.setBackgroundColor(backWhite);
		
		holder.teamYWinImageView.setImageBitmap(null);
		holder.teamYLeftBackLayout.setBackgroundColor(backWhite);
		holder.teamYFirstSetBackLayout.setBackgroundColor(backWhite);
		holder.teamYSecondSetBackLayout.setBackgroundColor(backWhite);
		holder.teamYThirdSetBackLayout.setBackgroundColor(backWhite);
		holder.teamYFourthSetBackLayout.setBackgroundColor(backWhite);
		holder.teamYFifthSetBackLayout.setBackgroundColor(backWhite);
		
		// Each player slot loses its flag, name and click listeners so that a row reused for a
		// missing player or one without detail data is not tappable. The event text is not cleared
		// here because onGetView always sets it.
		holder.playerANationalImageView.setImageBitmap(null);
		holder.playerANameTextView.setText("");
		holder.playerANameTextView.setOnClickListener(null);
		holder.playerANationalImageView.setOnClickListener(null);
		
		holder.playerBNationalImageView.setImageBitmap(null);
		holder.playerBNameTextView.setText("");
		holder.playerBNameTextView.setOnClickListener(null);
		holder.playerBNationalImageView.setOnClickListener(null);
		
		holder.playerCNationalImageView.setImageBitmap(null);
		holder.playerCNameTextView.setText("");
		holder.playerCNameTextView.setOnClickListener(null);
		holder.playerCNationalImageView.setOnClickListener(null);
		
		holder.playerDNationalImageView.setImageBitmap(null);
		holder.playerDNameTextView.setText("");
		holder.playerDNameTextView.setOnClickListener(null);
		holder.playerDNationalImageView.setOnClickListener(null);
		
		// All twenty score cells are emptied, covering the case where the new match has fewer
		// recorded sets than the row's previous match.
		holder.teamXFirstSetGameView.setText("");
		holder.teamXFirstSetTieBreakView.setText("");
		holder.teamYFirstSetGameView.setText("");
		holder.teamYFirstSetTieBreakView.setText("");
		
		holder.teamXSecondSetGameView.setText("");
		holder.teamXSecondSetTieBreakView.setText("");
		holder.teamYSecondSetGameView.setText("");
		holder.teamYSecondSetTieBreakView.setText("");
		
		holder.teamXThirdSetGameView.setText("");
		holder.teamXThirdSetTieBreakView.setText("");
		holder.teamYThirdSetGameView.setText("");
		holder.teamYThirdSetTieBreakView.setText("");
		
		holder.teamXFourthSetGameView.setText("");
		holder.teamXFourthSetTieBreakView.setText("");
		holder.teamYFourthSetGameView.setText("");
		holder.teamYFourthSetTieBreakView.setText("");
		
		holder.teamXFifthSetGameView.setText("");
		holder.teamXFifthSetTieBreakView.setText("");
		holder.teamYFifthSetGameView.setText("");
		holder.teamYFifthSetTieBreakView.setText("");
	}
	
	/**
	 * ビューの保持クラス
	 */
	private static class MatchViewHolder {
		
		/**
		 * Each field caches one child view of the row layout, so findViewById runs once per
		 * inflated row rather than on every bind.
		 */
		TextView eventTextView;
		
		// チームX
		TextView teamXSeedTextView;
		ImageView teamXWinImageView;
		TextView teamXFirstSetGameView;
		TextView teamXFirstSetTieBreakView;
		TextView teamXSecondSetGameView;
		TextView teamXSecondSetTieBreakView;
		TextView teamXThirdSetGameView;
		TextView teamXThirdSetTieBreakView;
		TextView teamXFourthSetGameView;
		TextView teamXFourthSetTieBreakView;
		TextView teamXFifthSetGameView;
		TextView teamXFifthSetTieBreakView;
		
		// チームY
		TextView teamYSeedTextView;
		ImageView teamYWinImageView;
		TextView teamYFirstSetGameView;
		TextView teamYFirstSetTieBreakView;
		TextView teamYSecondSetGameView;
		TextView teamYSecondSetTieBreakView;
		TextView teamYThirdSetGameView;
		TextView teamYThirdSetTieBreakView;
		TextView teamYFourthSetGameView;
		TextView teamYFourthSetTieBreakView;
		TextView teamYFifthSetGameView;
		TextView teamYFifthSetTieBreakView;
		
		/**
		 * The four player slots are bound in onGetView as A, B, C and D, each with a flag image
		 * and a name text.
		 */
		ImageView playerANationalImageView;
		TextView playerANameTextView;
		ImageView playerBNationalImageView;
		TextView playerBNameTextView;

		ImageView playerCNationalImageView;
		TextView playerCNameTextView;
		ImageView playerDNationalImageView;
		TextView playerDNameTextView;
		
		// 背景
		LinearLayout teamXLeftBackLayout;
		RelativeLayout teamXFirstSetBackLayout;
		RelativeLayout teamXSecondSetBackLayout;
		RelativeLayout teamXThirdSetBackLayout;
		RelativeLayout teamXFourthSetBackLayout;
		RelativeLayout teamXFifthSetBackLayout;
		
		LinearLayout teamYLeftBackLayout;
		RelativeLayout teamYFirstSetBackLayout;
		RelativeLayout teamYSecondSetBackLayout;
		RelativeLayout teamYThirdSetBackLayout;
		RelativeLayout teamYFourthSetBackLayout;
		RelativeLayout teamYFifthSetBackLayout;
		
		/**
		 * Every lookup casts to the type its field declares. A layout whose view under one of
		 * these ids has a different type fails here with a ClassCastException, and a missing id
		 * leaves the field null until it is first used.
		 */
		MatchViewHolder(View row) {
			eventTextView = (TextView) row.findViewById(R.id.eventTextView);
			
			playerANationalImageView = (ImageView) row.findViewById(R.id.playerANationalImageView);
			playerANameTextView = (TextView) row.findViewById(R.id.playerANameTextView);
			playerBNationalImageView = (ImageView) row.findViewById(R.id.playerBNationalImageView);
			playerBNameTextView = (TextView) row.findViewById(R.id.playerBNameTextView);
			
			playerCNationalImageView = (ImageView) row.findViewById(R.id.playerCNationalImageView);
			playerCNameTextView = (TextView) row.findViewById(R.id.playerCNameTextView);
			playerDNationalImageView = (ImageView) row.findViewById(R.id.playerDNationalImageView);
			playerDNameTextView = (TextView) row.findViewById(R.id.playerDNameTextView);
			
			teamXSeedTextView = (TextView) row.findViewById(R.id.teamXSeedTextView);
			teamXWinImageView = (ImageView) row.findViewById(R.id.teamXWinImageView);
			teamXFirstSetGameView = (TextView) row.findViewById(R.id.teamXFirstSetGameView);
			teamXFirstSetTieBreakView = (TextView) row.findViewById(R.id.teamXFirstSetTieBreakView);
			teamXSecondSetGameView = (TextView) row.findViewById(R.id.teamXSecondSetGameView);
			teamXSecondSetTieBreakView = (TextView) row.findViewById(R.id.teamXSecondSetTieBreakView);
			teamXThirdSetGameView = (TextView) row.findViewById(R.id.teamXThirdSetGameView);
			teamXThirdSetTieBreakView = (TextView) row.findViewById(R.id.teamXThirdSetTieBreakView);
			teamXFourthSetGameView = (TextView) row.findViewById(R.id.teamXFourthSetGameView);
			teamXFourthSetTieBreakView = (TextView) row.findViewById(R.id.teamXFourthSetTieBreakView);
			teamXFifthSetGameView = (TextView) row.findViewById(R.id.teamXFifthSetGameView);
			teamXFifthSetTieBreakView = (TextView) row.findViewById(R.id.teamXFifthSetTieBreakView);
			
			teamYSeedTextView = (TextView) row.findViewById(R.id.teamYSeedTextView);
			teamYWinImageView = (ImageView) row.findViewById(R.id.teamYWinImageView);
			teamYFirstSetGameView = (TextView) row.findViewById(R.id.teamYFirstSetGameView);
			teamYFirstSetTieBreakView = (TextView) row.findViewById(R.id.teamYFirstSetTieBreakView);
			teamYSecondSetGameView = (TextView) row.findViewById(R.id.teamYSecondSetGameView);
			teamYSecondSetTieBreakView = (TextView) row.findViewById(R.id.teamYSecondSetTieBreakView);
			teamYThirdSetGameView = (TextView) row.findViewById(R.id.teamYThirdSetGameView);
			teamYThirdSetTieBreakView = (TextView) row.findViewById(R.id.teamYThirdSetTieBreakView);
			teamYFourthSetGameView = (TextView) row.findViewById(R.id.teamYFourthSetGameView);
			teamYFourthSetTieBreakView = (TextView) row.findViewById(R.id.teamYFourthSetTieBreakView);
			teamYFifthSetGameView = (TextView) row.findViewById(R.id.teamYFifthSetGameView);
			teamYFifthSetTieBreakView = (TextView) row.findViewById(R.id.teamYFifthSetTieBreakView);

			// The back layouts are the areas coloured by the winner highlight and restored to
			// white by initViewHolderRow.
			teamXLeftBackLayout = (LinearLayout) row.findViewById(R.id.teamXLeftBackLayout);
			teamXFirstSetBackLayout = (RelativeLayout) row.findViewById(R.id.teamXFirstSetBackLayout); 
			teamXSecondSetBackLayout = (RelativeLayout) row.findViewById(R.id.teamXSecondSetBackLayout);
			teamXThirdSetBackLayout = (RelativeLayout) row.findViewById(R.id.teamXThirdSetBackLayout); 
			teamXFourthSetBackLayout = (RelativeLayout) row.findViewById(R.id.teamXFourthSetBackLayout);
			teamXFifthSetBackLayout = (RelativeLayout) row.findViewById(R.id.teamXFifthSetBackLayout);
			teamYLeftBackLayout = (LinearLayout) row.findViewById(R.id.teamYLeftBackLayout);
			teamYFirstSetBackLayout = (RelativeLayout) row.findViewById(R.id.teamYFirstSetBackLayout); 
			teamYSecondSetBackLayout = (RelativeLayout) row.findViewById(R.id.teamYSecondSetBackLayout); 
			teamYThirdSetBackLayout = (RelativeLayout) row.findViewById(R.id.teamYThirdSetBackLayout); 
			teamYFourthSetBackLayout = (RelativeLayout) row.findViewById(R.id.teamYFourthSetBackLayout); 
			teamYFifthSetBackLayout = (RelativeLayout) row.findViewById(R.id.teamYFifthSetBackLayout);
		}
	}

}
