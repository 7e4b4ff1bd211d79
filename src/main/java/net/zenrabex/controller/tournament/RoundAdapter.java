/*
 * Holds the rounds of one event for the round list and renders each one as a row. refreshRound
 * replaces the contents with that event's rounds from the repository, sorted, and then notifies
 * the list; RoundActivity calls it when it is created and on every model change. getView reuses
 * rows through a view holder, alternates between two background colors and chooses the row icon by
 * position.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.framework.utils.ResourceUtils;
import net.zenrabex.model.Round;
import net.zenrabex.model.RoundRepository;

/**
 * ラウンドタブアダプタ
 */
public class RoundAdapter extends ArrayAdapter<Round> {

	/** リソースID */
	private final static int RESOURCE = R.layout.round_item;

	/** 同期オブエジェクト */
	private Object mutex = new Object();

	/** ラウンドリポジトリ */
	@Inject
	RoundRepository roundRepository;

	/** ラウンドリスト */
	List<Round> rounds;

	/** インフレータ */
	private LayoutInflater layoutInflater;

	/** イベント種類ID */
	private int eventId;

	/** 行色 */
	private int[] rowColors;

	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 * @param eventId イベント種類ID
	 *
	 */
	public RoundAdapter(final Context context, int eventId) {
		// Passes 0 as the layout, because getView inflates round_item itself.
		super(context, 0);
		((ApplicationContext) context.getApplicationContext()).inject(this);
		// Starts empty, so the removal loop in the first refreshRound call does nothing.
		rounds = new ArrayList<Round>();
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.eventId = eventId;
		// Index 0 holds the even-row color and index 1 the odd-row color.
		rowColors = new int[] { context.getResources().getColor(R.color.list_even), context.getResources().getColor(R.color.list_odd) };
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RoundViewHolder roundViewHolder;
		// A row is inflated only when no recycled view is given, and its holder is kept in the tag
		// so reused rows skip findViewById.
		if (convertView == null) {
			convertView = layoutInflater.inflate(RESOURCE, null);
			roundViewHolder = new RoundViewHolder(convertView);
			convertView.setTag(roundViewHolder);
		} else {
			roundViewHolder = (RoundViewHolder) convertView.getTag();

		}

		// position % 2 picks the color: rows 0 and 2 get list_even, and row 1 gets list_odd.
		roundViewHolder.roundTabItemLayout.setBackgroundColor(rowColors[position % rowColors.length]);

		// ラウンド表示
		Round round = getItem(position);
		roundViewHolder.roundTextView.setText(round.getRoundType().getValue());

		// ラウンド装飾
		if (position == 1) {
			roundViewHolder.liveImageView.setImageBitmap(ResourceUtils.loadBitmapResource("ic_lived", getContext()));
		} else {
			roundViewHolder.liveImageView.setImageBitmap(ResourceUtils.loadBitmapResource("ic_arrow", getContext()));
		}

		return convertView;
	}

	/** ラウンド情報をリフレッシュする */
	public void refreshRound() {
		if (rounds != null) {
			synchronized (mutex) {
				// Removes each previously loaded round from the adapter before the new list is
				// added, so a reload does not leave duplicate rows.
				for (Round round : rounds) {
					remove(round);
				}
			}
		}

		this.rounds = roundRepository.getRounds(eventId);
		// Sorts the fetched list by Round's natural ordering, so rows appear in that order.
		Collections.sort(rounds);
		addAll(rounds);
		notifyDataSetChanged();
		return;
	}

	/**
	 *
	 * ViewHolder
	 */
	private static class RoundViewHolder {

		/** 種類親紐づけレイアウト */
		LinearLayout roundTabItemLayout;

		/** ラウンド */
		TextView roundTextView;

		/** 生バッチ */
		ImageView liveImageView;

		/**
		 * コンストラクタ
		 * @param rowView 行
		 */
		RoundViewHolder(View rowView) {
			this.roundTabItemLayout = (LinearLayout) rowView.findViewById(R.id.roundTabItemLayout);
			this.roundTextView = (TextView) rowView.findViewById(R.id.roundTextView);
			this.liveImageView = (ImageView) rowView.findViewById(R.id.liveImageView);
		}

	}

}
