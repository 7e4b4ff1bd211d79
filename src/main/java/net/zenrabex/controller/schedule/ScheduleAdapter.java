/*
 * Lists the months 1 to 12 as schedule rows. Each row shows the English month name and the number
 * followed by 月. Rows alternate between two background colors. Row views are reused through a view
 * holder stored in each view's tag.
 */
package net.zenrabex.controller.schedule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zenrabex.R;
import net.zenrabex.framework.utils.DateUtils;

public class ScheduleAdapter extends ArrayAdapter<Object> {
	private static final int RESOURCE = R.layout.schedule_item;
	/**
	 * Filled with 1 through 12 once, when the class loads, and shared by every adapter instance.
	 */
	private static final List<Integer> MONTHS = new ArrayList<Integer>();
	static {
		for(int i = 1; i <= 12; i++) {
			MONTHS.add(i);
		}
	}

	private int[] rowColors;
	private LayoutInflater layoutInflater;

	public ScheduleAdapter(Context context) {
		super(context, RESOURCE);
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int even = context.getResources().getColor(R.color.list_even);
		int alt = context.getResources().getColor(R.color.list_odd);
		// Index 0 colors even positions and index 1 odd ones. Position 3, for example, gives 3 % 2
		// = 1, the alternate color.
		rowColors = new int[] { even, alt };
		refresh();
	}

	/**
	 * Each month is removed before all twelve are added again, so a repeated call does not pile up
	 * duplicates. The list ends up holding 1 to 12 in order.
	 */
	private void refresh() {
		for(Integer month : MONTHS) {
			this.remove(month);
		}
		this.addAll(MONTHS);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ScheduleViewHolder holder;

		View view = convertView;

		// convertViewがnull = 初回生成 の場合は新規フィールドを作成し、viewholderをタグにセットする
		if(view == null) {
			// row作成
			view = layoutInflater.inflate(R.layout.schedule_item, null);

			holder = new ScheduleViewHolder(view);
			view.setTag(holder);
		} else {
			// 既存フィールドからviewholderを取り出す
			holder = (ScheduleViewHolder) view.getTag();
		}

		// 行の色を交互に設定
		holder.scheduleItem.setBackgroundColor(rowColors[position % rowColors.length]);

		Integer month = (Integer) getItem(position);
		holder.monthNameTextView.setText(DateUtils.getMonthEnglish(month));
		holder.monthNumberTextView.setText(month + "月");

		return view;
	}

	@Override
	public int getViewTypeCount() {
		// Every row reports type 0 from getItemViewType.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	/**
	 * Caches the three child views, so findViewById runs only when a row is first inflated.
	 */
	private static class ScheduleViewHolder {
		LinearLayout scheduleItem;
		TextView monthNumberTextView;
		TextView monthNameTextView;

		ScheduleViewHolder (View view) {
			scheduleItem = (LinearLayout) view.findViewById(R.id.scheduleItem);
			monthNumberTextView = (TextView) view.findViewById(R.id.monthNumberTextView);
			monthNameTextView = (TextView) view.findViewById(R.id.monthNameTextView);
		}
	}
}
