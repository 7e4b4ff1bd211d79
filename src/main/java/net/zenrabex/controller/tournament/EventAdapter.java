/*
 * Lists a term's events as rows, each with an icon and a type name, in alternating row colors. The
 * constructor sorts the given event list in place and loads it into the adapter. addDrawMenus
 * later adds draw and schedule entries to that same list, records a tour code from the event
 * types, and switches the adapter to live mode, in which the type names are shown in full.
 */
package net.zenrabex.controller.tournament;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import net.zenrabex.R;
import net.zenrabex.framework.utils.MLog;
import net.zenrabex.model.Event;
import net.zenrabex.model.EventType;

/**
 * イベント タブ用のアダプター
 *  
 */
public class EventAdapter extends ArrayAdapter<Event> {

	private static final int RESOURCE = R.layout.event_item;
	private LayoutInflater layoutInflater;
	private int[] rowColors;
	private Context context;
	private List<Event> events;
	private String tm;
	private boolean isLive = false;

	public EventAdapter(Context context, List<Event> array) {
		super(context, RESOURCE);

		// The list is kept and sorted by reference, so the caller's list is reordered here and
		// grows later when addDrawMenus adds entries.
		this.events = array;
		Collections.sort(this.events);
		this.addAll(this.events);

		this.context = context;
		this.layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Two colors, chosen by position modulo 2: row 0 gets list_even, row 1 gets list_odd, and
		// row 2 gets list_even again.
		rowColors = new int[] {
				context.getResources().getColor(R.color.list_even),
				context.getResources().getColor(R.color.list_odd) };
	}
	
	/**
	 * The presence checks mean that repeated calls add at most one draw entry and one schedule
	 * entry, both with ID 0; after sorting, the adapter's contents are replaced so the new rows
	 * appear in order.
	 */
	public void addDrawMenus() {
	    setTm( this.events );
	    if ( !hasEventType( EventType.DRAW ) )
	        events.add( new Event( 0, EventType.DRAW ));
	    if ( !hasEventType( EventType.SCHEDULE ) )
	        events.add( new Event( 0, EventType.SCHEDULE ));
	    Collections.sort( events );
		this.clear();
	    this.addAll( events );
	    isLive = true;
	}
	
	/**
	 * Stays null until addDrawMenus runs, and also afterwards if no event has one of the five
	 * mapped types.
	 */
	public String getTm() {
		return tm;
	}

	private boolean hasEventType(EventType type) {
		for (Event ev : events) {
			if ( ev != null && ev.getEventType() == type )
				return true;
		}
		return false;
	}
	/**
	 * Later events overwrite earlier ones, so a list holding a men's singles event followed by a
	 * mixed doubles event ends with "mixed"; null entries are skipped.
	 */
	private void setTm(List<Event> array) {
		for (int i = 0; i < array.size(); i++) {
			Event ev = array.get(i);
			if ( ev == null ) {
				continue;
			}
			else if ( ev.getEventType().getCode() == EventType.SINGLES_MAN.getCode())
				tm = "atp";
			else if ( ev.getEventType().getCode() == EventType.DOUBLES_MAN.getCode())
				tm = "atp";
			else if ( ev.getEventType().getCode() == EventType.SINGLES_WOMAN.getCode())
				tm = "wta";
			else if ( ev.getEventType().getCode() == EventType.DOUBLES_WOMAN.getCode())
				tm = "wta";
			else if ( ev.getEventType().getCode() == EventType.DOUBLES_MIX.getCode())
				tm = "mixed";
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		EventViewHolder viewHolder = null;

		if (convertView == null) {

			convertView = layoutInflater.inflate(RESOURCE, null);
			viewHolder = new EventViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (EventViewHolder) convertView.getTag();
		}

		Event event = getItem(position);

		// イベントアイコンの設定
		if (event.getEventType() == EventType.DRAW) {
	           viewHolder.ivIcon.setBackgroundResource( R.drawable.ic_draw );
 	     } else if (event.getEventType() == EventType.SCHEDULE) {
	           viewHolder.ivIcon.setBackgroundResource( R.drawable.ic_schedule );
	     } else {
	           viewHolder.ivIcon.setBackgroundResource( R.drawable.ic_tournament );
	     } 

		// 行の色の割り当て
		viewHolder.eventTabItemLayout.setBackgroundColor(rowColors[position
				% rowColors.length]);
		String eventTypeName = event.getEventType().getValue();
		// Outside live mode the text 速報 is removed from the type name, so that wording appears
		// only after addDrawMenus has run.
		if ( !isLive ) {
			eventTypeName = eventTypeName .replace("速報", "");
 		}
		MLog.d("isLive:" + isLive);
		// イベントの種類をセット
		viewHolder.eventTextView.setText(eventTypeName);

		return convertView;
	}

	private static class EventViewHolder {

		LinearLayout eventTabItemLayout;
		TextView eventTextView;
		ImageView ivIcon;

		EventViewHolder(View view) {
			eventTabItemLayout = (LinearLayout) view
					.findViewById(R.id.eventTabItemLayout);
			eventTextView = (TextView) view.findViewById(R.id.eventTextView);
			ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
		}
	}
}
