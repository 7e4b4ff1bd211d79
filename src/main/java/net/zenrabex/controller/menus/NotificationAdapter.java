/*
 * Turns notifications into list rows showing each outline and its update time, on backgrounds that
 * alternate between two colors. Inflated rows are reused through a NotificationHolder kept in the
 * view's tag, so child lookups happen only once per row view.
 */
package net.zenrabex.controller.menus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.zenrabex.R;
import net.zenrabex.framework.utils.DateUtils;
import net.zenrabex.model.Notification;

/**
 * お知らせアイテムに対するAdapter
 * 
 */
public class NotificationAdapter extends ArrayAdapter<Notification> {

    private LayoutInflater layoutInflater;
    private static final int RESOURCE = R.layout.notification_item;
    private int[] rowColors;

    public NotificationAdapter(Context context, List<Notification> newsList) {
        super(context, RESOURCE, newsList);
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Index 0 is the even color and index 1 the odd, so position % 2 selects them: row 0 gets
        // list_even and row 5 gets list_odd.
        rowColors = new int[]{context.getResources().getColor(R.color.list_even), context
                .getResources().getColor(R.color.list_odd)};
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NotificationHolder holder;
        // Only a freshly inflated row needs its holder built; a recycled convertView already
        // carries one in its tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(RESOURCE, null);
            holder = new NotificationHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (NotificationHolder) convertView.getTag();
        }

        // The color is reapplied on every call because a recycled view may have belonged to a row
        // of the other parity.
        holder.notificationItem.setBackgroundColor(rowColors[position % rowColors.length]);

        Notification news = getItem(position);
        holder.notificationTextView.setText(news.getOutline());
        // The update time is passed to DateUtils.format with a fixed year/month/day hour:minute
        // pattern, so every row shows the same layout.
        holder.notificationDateView.setText(DateUtils.format(news.getUpdatedAt(), "yyyy/MM/dd HH:mm"));

        return convertView;
    }

    /**
     * ビューを保有するHolderクラス
     * 
     */
    private static class NotificationHolder {
    	LinearLayout notificationItem;
        TextView notificationTextView;
        TextView notificationDateView;

        NotificationHolder(View view) {
        	notificationItem = (LinearLayout) view.findViewById(R.id.notificationItem);
            notificationTextView = (TextView) view.findViewById(R.id.notificationTextView);
            notificationDateView = (TextView) view.findViewById(R.id.notificationDateView);
        }
    }

}
