/*
 * Binds a list of keyword strings to rows of an adapter-backed view. Each row is inflated once,
 * its TextView is cached in a ViewHolder tag, and the row is reused when the view recycles it.
 * Every row is given a height of 35dp, converted to pixels for the current screen density.
 */
package net.zenrabex.controller.qna;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zenrabex.R;

public class PopularKeywordAdapter extends BaseAdapter {
	private LayoutInflater                inflater  = null;

	/**
	 * The constructor replaces this empty list with the caller's list and keeps a reference to it,
	 * so a null argument makes getCount throw.
	 */
	private List<String>                  keys = new ArrayList<String>();

	public PopularKeywordAdapter(Context c, List<String> keys) {
		this.keys = keys;

		inflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}


	@Override
	public int getCount() {
		return keys.size();
	}

	@Override
	public String getItem(int position) {
		return keys.get(position);
	}


	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids move if the list changes.
		return position;
	}

	/**
	 * Holds the row's TextView in the row's tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView tvKey;

	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View viewItem = convertView;

		if (convertView == null) {
			holder = new ViewHolder();
			viewItem = inflater.inflate(R.layout.item_gv_keys, null);
			holder.tvKey = (TextView) viewItem.findViewById(R.id.tv_popular_keyword);

			viewItem.setTag(holder);
		} else {
			// A recycled row already carries its holder from the inflate branch above.
			holder = (ViewHolder) convertView.getTag();
		}


		final String key = getItem(position);

		holder.tvKey.setText(key);

		// The height is applied on every call, recycled rows included; for example, 35dp at
		// density 2.0 gives 70 px.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT,
				convertDpToPixels(35, parent.getContext()));
		viewItem.setLayoutParams(params);

		return viewItem;
	}

	public static int convertDpToPixels(float dp,Context mContext){
		// applyDimension returns a float and the cast truncates it; for example, 35dp at density
		// 1.5 gives 52.5, which becomes 52.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
	}

}
