/*
 * Builds the list rows that show doubles results: one row for each matching event in each
 * tournament term, with the host year, the two winners and the two runners-up. createMatchRecords
 * walks every term of the tournament and takes the events whose type equals the requested event
 * type. It looks up each of those events' player IDs through the player repository and returns the
 * records sorted by MatchRecord's own ordering. onGetView then inflates or reuses a row, clears
 * every slot through initViewHolderRow, and fills in the flag and short name of each player that
 * is present. Players that have detail data also get a click listener and a touch listener that
 * passes touches to the shared gesture detector.
 */
package net.zenrabex.controller.tournament;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.zenrabex.R;
import net.zenrabex.framework.exception.ApplicationException;
import net.zenrabex.framework.utils.DateUtils;
import net.zenrabex.model.Event;
import net.zenrabex.model.EventType;
import net.zenrabex.model.MatchRecord;
import net.zenrabex.model.Player;
import net.zenrabex.model.Tournament;
import net.zenrabex.model.TournamentTerm;

/**
 * ダブルス用のアダプタ
 *  
 */
public class DoublesMatchResultAdapter extends MatchResultAdapter {

	/**
	 * Row layout that onGetView inflates for every new row; the resource passed to the constructor
	 * is only handed on to the superclass.
	 */
	private static final int RESOURCE = R.layout.doubles_record_item;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            コンテキスト
	 * @param resource
	 *            列レイアウト
	 * @param tournament
	 *            トーナメント
	 * @param eventType
	 *            イベントタイプ
	 * @param gesturedetector
	 *            ジェスチャー検出
	 */
	public DoublesMatchResultAdapter(final Context context, final int resource,
			final Tournament tournament, final EventType eventType,
			final GestureDetector gesturedetector) {
		super(context, resource, tournament, eventType, gesturedetector);
	}

	@Override
	protected View onGetView(int position, View convertView, ViewGroup parent) {

		// A recycled row already carries its holder as a tag, so the views are looked up by ID
		// only once, when the row is first inflated.
		MatchRecordViewHolder viewHolder = null;

		if (convertView == null) {

			convertView = layoutInflater.inflate(RESOURCE, null);
			viewHolder = new MatchRecordViewHolder(convertView);
			// Storing the holder as the tag is what lets the else branch find it when the list
			// hands this view back for another position.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MatchRecordViewHolder) convertView.getTag();
		}
		// 行の色の割り当て
		viewHolder.doublesResultItemLayout
				.setBackgroundColor(rowColors[position % rowColors.length]);
		// 行のクリア
		initViewHolderRow(viewHolder);
		// Clearing before filling matters because a recycled row still shows its previous record;
		// without it, a record with no player B would keep the name, flag and click target of
		// whichever row last used this view.
		MatchRecord matchRecord = getItem(position);

		// 開催年
		viewHolder.hostYearTextView.setText(String.valueOf(matchRecord
				.getHostYear()));
		// ダブルス：優勝選手A
		if (matchRecord.getDoublesChampA() != null) {
			// 国旗
			viewHolder.champAImageView.setImageBitmap(matchRecord
					.getDoublesChampA().getCountryImage(getContext()));
			// 名称
			viewHolder.champATextView.setText(matchRecord.getDoublesChampA()
					.getNameShort());
			// リンク設定
			if (matchRecord.getDoublesChampA().isHasDetailData()) {
				// Only players flagged with detail data become clickable, and the listener is
				// built around this record's player, so a reused row opens the player of the
				// current record.
				viewHolder.champALayout
						.setOnClickListener(new PlayerNameClickListener(
								matchRecord.getDoublesChampA()));
			// スワイプ検出
			viewHolder.champALayout.setOnTouchListener(new View.OnTouchListener() {
				// Returns true only when the detector consumed the event as a gesture, so a swipe
				// over the name goes to the detector while any other touch returns false and falls
				// through to the click listener.
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if ( gestureDetector.onTouchEvent(event) ) {
						return true;
					}
					return false;
				}
			});
			}
		}
		// ダブルス：優勝選手B
		if (matchRecord.getDoublesChampB() != null) {
			// Same steps as for player A; each of the four slots is checked and filled on its own,
			// so a missing player leaves only that slot blank.
			viewHolder.champBImageView.setImageBitmap(matchRecord
					.getDoublesChampB().getCountryImage(getContext()));
			viewHolder.champBTextView.setText(matchRecord.getDoublesChampB()
					.getNameShort());
			if (matchRecord.getDoublesChampB().isHasDetailData()) {
				viewHolder.champBLayout
						.setOnClickListener(new PlayerNameClickListener(
								matchRecord.getDoublesChampB()));
				// スワイプ検出
				viewHolder.champBLayout.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if ( gestureDetector.onTouchEvent(event) ) {
							return true;
						}
						return false;
					}
				});
			}
		}
		// ダブルス：準優勝選手C
		if (matchRecord.getDoublesViceChampC() != null) {
			viewHolder.viceChampCImageView.setImageBitmap(matchRecord
					.getDoublesViceChampC().getCountryImage(getContext()));
			viewHolder.viceChampCTextView.setText(matchRecord
					.getDoublesViceChampC().getNameShort());
			if (matchRecord.getDoublesViceChampC().isHasDetailData()) {
				viewHolder.viceChampCLayout
						.setOnClickListener(new PlayerNameClickListener(
								matchRecord.getDoublesViceChampC()));
				// スワイプ検出
				viewHolder.viceChampCLayout.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if ( gestureDetector.onTouchEvent(event) ) {
							return true;
						}
						return false;
					}
				});
			}
		}
		// ダブルス：準優勝選手D
		if (matchRecord.getDoublesViceChampD() != null) {
			viewHolder.viceChampDImageView.setImageBitmap(matchRecord
					.getDoublesViceChampD().getCountryImage(getContext()));
			viewHolder.viceChampDTextView.setText(matchRecord
					.getDoublesViceChampD().getNameShort());
			if (matchRecord.getDoublesViceChampD().isHasDetailData()) {
				viewHolder.viceChampDLayout
						.setOnClickListener(new PlayerNameClickListener(
								matchRecord.getDoublesViceChampD()));
				// スワイプ検出
				viewHolder.viceChampDLayout.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if ( gestureDetector.onTouchEvent(event) ) {
							return true;
						}
						return false;
					}
				});
			}
		}

		return convertView;
	}

	/**
	 * Empties the year, each flag image, each name and each click listener, so onGetView only has
	 * to fill the slots whose player exists.
	 */
	private void initViewHolderRow(MatchRecordViewHolder matchRecordViewHolder) {

		// 開催年
		matchRecordViewHolder.hostYearTextView.setText("");

		// ダブルス：優勝選手A
		matchRecordViewHolder.champAImageView.setImageBitmap(null);
		matchRecordViewHolder.champATextView.setText("");
		matchRecordViewHolder.champALayout.setOnClickListener(null);
		// ダブルス：優勝選手B
		matchRecordViewHolder.champBImageView.setImageBitmap(null);
		matchRecordViewHolder.champBTextView.setText("");
		matchRecordViewHolder.champBLayout.setOnClickListener(null);
		// ダブルス：準優勝選手C
		matchRecordViewHolder.viceChampCImageView.setImageBitmap(null);
		matchRecordViewHolder.viceChampCTextView.setText("");
		matchRecordViewHolder.viceChampCLayout.setOnClickListener(null);
		// ダブルス：準優勝選手D
		matchRecordViewHolder.viceChampDImageView.setImageBitmap(null);
		matchRecordViewHolder.viceChampDTextView.setText("");
		matchRecordViewHolder.viceChampDLayout.setOnClickListener(null);
	}

	/**
	 * Caches the views of one row so that binding a reused row needs no further findViewById
	 * calls.
	 */
	private static class MatchRecordViewHolder {

		// ///////////////////////////////////////////
		// 1行
		// ///////////////////////////////////////////
		// 全体レイアウト
		RelativeLayout doublesResultItemLayout;
		// ///////////////////////////////////////////
		// 開催年
		RelativeLayout hostYearLayout;
		TextView hostYearTextView;
		// ///////////////////////////////////////////
		// ダブルス：優勝選手A
		LinearLayout champALayout;
		ImageView champAImageView;
		TextView champATextView;
		// ///////////////////////////////////////////
		// ダブルス：優勝選手B
		LinearLayout champBLayout;
		ImageView champBImageView;
		TextView champBTextView;
		// ///////////////////////////////////////////
		// ダブルス：準優勝選手C
		LinearLayout viceChampCLayout;
		ImageView viceChampCImageView;
		TextView viceChampCTextView;
		// ///////////////////////////////////////////
		// ダブルス：準優勝選手D
		LinearLayout viceChampDLayout;
		ImageView viceChampDImageView;
		TextView viceChampDTextView;
		// ///////////////////////////////////////////

		MatchRecordViewHolder(View view) {

			// 全体レイアウト
			doublesResultItemLayout = (RelativeLayout) view
					.findViewById(R.id.doublesResultItemLayout);
			// ///////////////////////////////////////////
			// 開催年
			hostYearLayout = (RelativeLayout) view
					.findViewById(R.id.hostYearLayout);
			hostYearTextView = (TextView) view
					.findViewById(R.id.hostYearTextView);
			// ///////////////////////////////////////////
			// ダブルス：優勝選手A
			champALayout = (LinearLayout) view.findViewById(R.id.champALayout);
			champAImageView = (ImageView) view
					.findViewById(R.id.champAImageView);
			champATextView = (TextView) view.findViewById(R.id.champATextView);
			// ///////////////////////////////////////////
			// ダブルス：優勝選手B
			champBLayout = (LinearLayout) view.findViewById(R.id.champBLayout);
			champBImageView = (ImageView) view
					.findViewById(R.id.champBImageView);
			champBTextView = (TextView) view.findViewById(R.id.champBTextView);
			// ///////////////////////////////////////////
			// ダブルス：準優勝選手C
			viceChampCLayout = (LinearLayout) view.findViewById(R.id.viceChampCLayout);
			viceChampCImageView = (ImageView) view
					.findViewById(R.id.viceChampCImageView);
			viceChampCTextView = (TextView) view
					.findViewById(R.id.viceChampCTextView);
			// ///////////////////////////////////////////
			// ダブルス：準優勝選手D
			viceChampDLayout = (LinearLayout) view.findViewById(R.id.viceChampDLayout);
			viceChampDImageView = (ImageView) view
					.findViewById(R.id.viceChampDImageView);
			viceChampDTextView = (TextView) view
					.findViewById(R.id.viceChampDTextView);
		}
	}

	/**
	 * Collects one record for each event of the given type across all terms of the tournament;
	 * events of other types are skipped, and a term without a matching event adds nothing.
	 */
	@Override
	protected List<MatchRecord> createMatchRecords(Tournament tournament,
			EventType eventType) {

		List<MatchRecord> matchRecords = new ArrayList<MatchRecord>();

		for (TournamentTerm tournamentTerm : tournament.getTournamentTerms()) {

			for (Event event : tournamentTerm.getEvents()) {
				if (event.getEventType() == eventType) {
					Player champA = null;
					Player champB = null;
					Player viceChampC = null;
					Player viceChampD = null;
					// The year comes from the term's end date formatted as four digits, so a term
					// ending on a day in 2015 yields the text "2015" and the Integer 2015.
					Integer hostYear = Integer.valueOf(DateUtils.format(
							tournamentTerm.getEndDate(), "yyyy"));
					// Each ID is looked up only when it is set; a missing ID leaves that player
					// null, and onGetView shows that as an empty slot.
					try {
						// 選手を取得
						champA = event.getChampPlayerIdA() != null ? playerRepository
								.getPlayer(event.getChampPlayerIdA()) : null;
						champB = event.getChampPlayerIdB() != null ? playerRepository
								.getPlayer(event.getChampPlayerIdB()) : null;
						viceChampC = event.getViceChampPlayerIdC() != null ? playerRepository
								.getPlayer(event.getViceChampPlayerIdC())
								: null;
						viceChampD = event.getViceChampPlayerIdD() != null ? playerRepository
								.getPlayer(event.getViceChampPlayerIdD())
								: null;
					} catch (ApplicationException e) {
						// Any lookup failure ends the whole build with an unchecked exception
						// carrying the localized match-player error text, so no partial list is
						// returned.
						throw new IllegalArgumentException(getContext()
								.getResources().getString(
										R.string.error_match_player));
					}

					// Arguments go in the order year, winner A, winner B, runner-up C, runner-up
					// D, which is the order onGetView reads them back.
					matchRecords.add(new MatchRecord(hostYear, champA, champB,
							viceChampC, viceChampD));
				}
			}
		}
		// Sorting relies on MatchRecord's natural ordering, so MatchRecord must be Comparable;
		// records from different terms end up in that order, not in term order.
		Collections.sort(matchRecords);
		return matchRecords;
	}

}
