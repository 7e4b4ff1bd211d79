/*
 * Supplies StampActivity's grid with one Fresco image cell per stamp, loaded from the model's
 * image URL. It keeps the activity's own list references, so selection flags changed there take
 * effect on the next notifyDataSetChanged. Selected cells get a gray background and all others
 * white.
 */
package net.zenrabex.controller.qna;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCStampModel;

import net.zenrabex.R;

public class StampAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<QCStampModel> arr;
	/**
	 * Index-aligned with arr and expected to be at least as long, since getView looks up each
	 * position in both lists.
	 */
	private ArrayList<StampStatus> arrStatus;

	static class Holder {
		SimpleDraweeView ivStamp;
	}

	public StampAdapter(Context context, ArrayList<QCStampModel> arr,
			ArrayList<StampStatus> arrStatus) {
		this.context = context;
		this.arr = arr;
		this.arrStatus = arrStatus;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return arr.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the stamp model.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Inflates a cell only when none is recycled and caches its image view in the tag for
		// reuse.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_stam, null);
			holder.ivStamp = (SimpleDraweeView) convertView
					.findViewById(R.id.ivStamp);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		QCStampModel model = arr.get(position);
		// Converts the URL string to a Uri for the drawee view to load.
		Uri uri = UriUtil.parseUriOrNull(model.stamp_image_url);
		holder.ivStamp.setImageURI(uri);
		// Sets the background in both branches, because a recycled cell would otherwise keep the
		// previous cell's colour.
		if (arrStatus.get(position).isSelect()) {
			holder.ivStamp.setBackgroundColor(context.getResources().getColor(
					R.color.text_gray));
		} else {
			holder.ivStamp.setBackgroundColor(context.getResources().getColor(
					R.color.text_white));
		}

		return convertView;
	}

}
