/*
 * Binds answer history rows from a list in which a null element stands for the loading row at the
 * end. getItemViewType maps null to TYPE_LOADING and any answer to TYPE_ITEM. onBindViewHolder
 * fills only answer rows: a formatted date, the body, a divider shown only on the last position,
 * and a tap that opens QuestionDetailActivity for the answer's question. The list is the same
 * instance the caller passes in, and the caller must call notify methods after changing it.
 */
package net.zenrabex.controller.qna;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCAnswerModel;

import net.zenrabex.framework.config.Constant;
import net.zenrabex.framework.utils.DateUtils;

public class HistoryAnswerAdapter extends HistoryAdapter{

    /**
     * Shared with the creator, so changes made by either side are seen by both.
     */
    private List<QCAnswerModel> arr;

    public HistoryAnswerAdapter(Context context, List<QCAnswerModel> arr) {
        super(context);
        this.arr = arr;
    }
    @Override
    protected HistoryViewHolder onCreateViewHolder(View view) {
        return new AnswerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Loading holders are skipped, so placeholder rows show only their inflated layout.
        if (holder instanceof AnswerViewHolder) {
            AnswerViewHolder viewHolder = (AnswerViewHolder) holder;
            final QCAnswerModel obj = arr.get(position);
            /**
             * date
             */
            String strDate = DateUtils.format(DateUtils.parseDate(obj.public_date));
            viewHolder.tvDate.setText(strDate);

            /**
             * content
             */
            viewHolder.tvDetail.setText(obj.body);
            // With 5 elements, only position 4 shows the view and positions 0 to 3 hide it. While
            // a null placeholder is last, that position is the loading holder, so no answer row
            // shows it.
            if (position == arr.size() -1) {
                viewHolder.view.setVisibility(View.VISIBLE);
            } else {
                viewHolder.view.setVisibility(View.GONE);
            }

            viewHolder.llContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, QuestionDetailActivity.class);
                    // Reads the list again when tapped, using the position captured at bind time,
                    // rather than the obj bound above.
                    intent.putExtra(Constant.QUESTION_ID,arr.get(position).question_id);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null element is the loading placeholder added by the fragment before a request.
        return (arr.get(position) == null) ? TYPE_LOADING : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return arr.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Does not notify the RecyclerView, so the caller must do so.
     */
    public void addAll(List<QCAnswerModel> list) {
        arr.addAll(list);
    }

    public void removeLoadingItem() {
        // Removes only a trailing null. remove(Object) drops the first null in the list, which is
        // the last element when the trailing placeholder is the only null.
        if (!arr.isEmpty() && arr.get(arr.size() -1) == null) {
            arr.remove(arr.get(arr.size() -1));
        }
    }

    class AnswerViewHolder extends HistoryViewHolder {

        public AnswerViewHolder(View view) {
            super(view);
        }
    }
}
