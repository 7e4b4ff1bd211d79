/*
 * Renders notification models in a RecyclerView with two row kinds: a null entry becomes a loading
 * row and any other entry becomes a notification row with its update time, body and an unread
 * badge. The adapter keeps the caller's list by reference. The owner adds items and calls notify
 * itself, and only clearData notifies on its own. A tap on a notification row is passed, with its
 * position, to the optional click listener.
 */
package net.zenrabex.controller.qna;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.List;

import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCNotificationModel;

import net.zenrabex.R;
import net.zenrabex.framework.utils.DateUtils;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener itemClickListener;
    private Context context;
    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder. A null list
     * slot selects the loading row.
     */
    private final int TYPE_ITEM = 1;
    private final int TYPE_LOADING = 2;
    /**
     * Not copied: the constructor stores the caller's list, so changes made outside show up after
     * a notify call.
     */
    private List<QCNotificationModel> data;

    /**
     * With no listener, taps on rows do nothing, because the click handler checks for null.
     */
    public NotificationAdapter(Context context, List<QCNotificationModel> data) {
        this.context = context;
        this.data = data;
    }

    public NotificationAdapter(Context context, List<QCNotificationModel> data, OnItemClickListener itemClickListener) {
        this.context = context;
        this.data = data;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RecyclerView.ViewHolder viewHolder;
        // Any unknown view type falls back to the notification row layout.
        if (viewType == TYPE_ITEM) {
            View v = li.inflate(R.layout.fragment_notification_item, parent, false);
            viewHolder = new NotificationViewHolder(v);
        } else if (viewType == TYPE_LOADING) {
            View v = li.inflate(R.layout.layout_load_item, parent, false);
            viewHolder = new LoadingViewHolder(v);
        } else {
            View v = li.inflate(R.layout.fragment_notification_item, parent, false);
            viewHolder = new NotificationViewHolder(v);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Loading rows have nothing to bind.
        if (holder instanceof NotificationViewHolder) {
            NotificationViewHolder mHolder = (NotificationViewHolder) holder;
            QCNotificationModel model = data.get(position);
            if (model == null)
                return;
            // The title view shows the parsed update time in the given pattern: month and day,
            // then 24-hour time.
            String dateFormat = DateUtils.format(DateUtils.parseDate(model.updated_date), "M月d日 HH:mm");
            mHolder.tvNotificationTitle.setText(dateFormat);
            mHolder.tvNotificationDetails.setText(model.body);
            // Both branches are needed because a recycled holder keeps the badge visibility set
            // for an earlier row.
            if (model.is_read) {
                mHolder.tvNew.setVisibility(View.GONE);
            } else {
                mHolder.tvNew.setVisibility(View.VISIBLE);
            }
            // Each bind replaces the listener, and the listener reports the position captured at
            // that bind.
            mHolder.llContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (data.get(position) == null) {
            return TYPE_LOADING;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Removes the last element, expected to be the null loading marker, without notifying the
     * RecyclerView. The list must not be empty.
     */
    public void removeLoadingItem() {
        data.remove(data.size() - 1);
    }

    /**
     * Empties the shared list in place, so the owner's reference is empty too, and then redraws.
     */
    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(View v) {
            super(v);
        }
    }

    class NotificationViewHolder extends RecyclerView.ViewHolder {
        TextView tvNotificationTitle, tvNotificationDetails, tvNew;
        LinearLayout llContent;

        NotificationViewHolder(View v) {
            super(v);
            tvNotificationTitle = (TextView) v.findViewById(R.id.tv_notification_title);
            tvNotificationDetails = (TextView) v.findViewById(R.id.tv_notification_details);
            tvNew = (TextView) v.findViewById(R.id.tv_new);
            llContent = (LinearLayout) v.findViewById(R.id.ll_notification_item_content);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
