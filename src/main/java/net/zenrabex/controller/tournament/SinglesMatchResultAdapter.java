/*
 * Lists, for one tournament and event type, each term's singles champion and runner-up.
 * createMatchRecords walks every term's events and keeps those of the requested type. It resolves
 * the champion and vice-champion ids through playerRepository and returns the records sorted.
 * onGetView binds each record to a recycled row with an alternating background, clearing the row
 * first.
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

public class SinglesMatchResultAdapter extends MatchResultAdapter {

	private static final int RESOURCE = R.layout.singles_record_item; 

	public SinglesMatchResultAdapter(Context context, int textViewResourceId, Tournament tournament, EventType eventType, GestureDetector gestureDetector){
		super(context, textViewResourceId, tournament, eventType, gestureDetector);
	}

	/**
	 * Reuses the holder stored in the tag of a recycled view, or inflates the layout and creates
	 * one; returns the bound row.
	 */
	@Override
	protected View onGetView(int position, View convertView, ViewGroup parent){

		MatchRecordViewHolder holder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(RESOURCE, null);
			holder = new MatchRecordViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (MatchRecordViewHolder) convertView.getTag();
		}

		// The background cycles through rowColors by position; with two colours, for example,
		// positions 0, 2, 4 get the first and 1, 3, 5 the second. The reset below does not touch
		// it, so it must be set on every bind.
		holder.singlesResultItemLayout.setBackgroundColor(rowColors[position % rowColors.length]);
		
		initViewHolderRow(holder);

		MatchRecord entity = getItem(position);

		holder.hostYearTextView.setText(String.valueOf(entity.getHostYear()));
		
		// A missing champion leaves the cells blank from the reset. The layout is made clickable
		// only when the player has detail data.
		if(entity.getSinglesChamp() != null){
			holder.champImageView.setImageBitmap(entity.getSinglesChamp().getCountryImage(getContext()));
			holder.champTextView.setText(entity.getSinglesChamp().getNameShort());
			if(entity.getSinglesChamp().isHasDetailData()){
				holder.champLayout.setOnClickListener(new PlayerNameClickListener(entity.getSinglesChamp()));
				// Touches go to the shared gestureDetector. Returning false when it does not
				// consume them lets the layout's own handling deliver the click listener above.
				holder.champLayout.setOnTouchListener(new View.OnTouchListener() {
					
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

		if(entity.getSinglesViceChamp() != null){
			holder.viceChampImageView.setImageBitmap(entity.getSinglesViceChamp().getCountryImage(getContext()));
			holder.viceChampTextView.setText(entity.getSinglesViceChamp().getNameShort());
			
			if(entity.getSinglesViceChamp().isHasDetailData()){
				holder.viceChampLayout.setOnClickListener(new PlayerNameClickListener(entity.getSinglesViceChamp()));
				holder.viceChampLayout.setOnTouchListener(new View.OnTouchListener() {
					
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
		return convertView;
	}

	private void initViewHolderRow(MatchRecordViewHolder holder){
		
		holder.hostYearTextView.setText("");
		
		holder.champImageView.setImageBitmap(null);
		holder.champTextView.setText("");
		holder.champLayout.setOnClickListener(null);

		holder.viceChampImageView.setImageBitmap(null);
		holder.viceChampTextView.setText("");
		holder.viceChampLayout.setOnClickListener(null);
	}

	@Override
	protected List<MatchRecord> createMatchRecords(Tournament tournament, EventType eventType){

		List<MatchRecord> result = new ArrayList<MatchRecord>();
		for(TournamentTerm tournamentTerm : tournament.getTournamentTerms()){
			for(Event event : tournamentTerm.getEvents()){
				if(event.getEventType() == eventType){
					
					// The record's year is taken from the term's end date formatted as a
					// four-digit year, so a term ending in year N is listed under N.
					Integer term = Integer.valueOf(DateUtils.format(tournamentTerm.getEndDate(), "yyyy"));
					Player playerA = null;
					Player playerC = null;
					try{
						// A null id gives a null player without a lookup. A repository failure
						// aborts the whole list build with the localized error_match_player
						// message.
						playerA = event.getChampPlayerIdA() != null ? playerRepository.getPlayer(event.getChampPlayerIdA()) : null;
						playerC = event.getViceChampPlayerIdC() != null ? playerRepository.getPlayer(event.getViceChampPlayerIdC()) : null;
					}catch(ApplicationException e){
						throw new IllegalArgumentException(getContext().getResources().getString(R.string.error_match_player));
					}
					// Every matching event adds a record, even with both players null, and two
					// matching events in one term give two records with the same year.
					result.add(new MatchRecord(term, playerA, playerC));
				}
			}
		}
		// The order comes from MatchRecord's own comparison.
		Collections.sort(result);
		return result;
	}

	private static class MatchRecordViewHolder{
		RelativeLayout singlesResultItemLayout;
		RelativeLayout hostYearLayout;
		TextView hostYearTextView;
		LinearLayout champLayout;
		ImageView champImageView;
		TextView champTextView;
		LinearLayout viceChampLayout;
		ImageView viceChampImageView;
		TextView viceChampTextView;

		MatchRecordViewHolder(View view) {
			singlesResultItemLayout = (RelativeLayout) view.findViewById(R.id.singlesResultItemLayout);
			hostYearLayout = (RelativeLayout) view.findViewById(R.id.hostYearLayout);
			hostYearTextView = (TextView) view.findViewById(R.id.hostYearTextView);
			champLayout = (LinearLayout) view.findViewById(R.id.champLayout);
			champImageView = (ImageView) view.findViewById(R.id.champImageView);
			champTextView = (TextView) view.findViewById(R.id.champTextView);
			viceChampLayout = (LinearLayout) view.findViewById(R.id.viceChampLayout);
			viceChampImageView = (ImageView) view.findViewById(R.id.viceChampImageView);
			viceChampTextView = (TextView) view.findViewById(R.id.viceChampTextView);
		}
	}
}
