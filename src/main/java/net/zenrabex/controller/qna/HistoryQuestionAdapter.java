/*
 * Adapts a list of question models to history rows built on HistoryAdapter, whose
 * itemClickListener receives the tapped model. Rows bind title and body text. Null entries report
 * view type 2 so they can serve as loading placeholders, and removeLoading drops such a
 * placeholder from the end of the list.
 */
package net.zenrabex.controller.qna;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCQuestionModel;

public class HistoryQuestionAdapter extends HistoryAdapter {

    /**
     * This is the same list instance the caller passes in, so addAll and removeLoading change the
     * caller's list too, and the caller must notify the adapter afterwards.
     */
    private List<QCQuestionModel> data;

    public HistoryQuestionAdapter(Context context, List<QCQuestionModel> data) {
        super(context);
        this.data = data;
    }

    @Override
    protected HistoryViewHolder onCreateViewHolder(View view) {
        return new QuestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof QuestionViewHolder) {
            QuestionViewHolder questionViewHolder = (QuestionViewHolder) holder;
            questionViewHolder.tvDate.setText(data.get(position).title);
            questionViewHolder.tvDetail.setText(data.get(position).body);
            // Only the last row shows the extra view: with 5 items, position 4 makes it visible
            // and positions 0 to 3 hide it.
            if (position == data.size() - 1) questionViewHolder.view.setVisibility(View.VISIBLE);
            else questionViewHolder.view.setVisibility(View.GONE);

            questionViewHolder.llContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onClick(data.get(position));
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // null entries are loading placeholders
        if (data.get(position) == null) return 2;
        return 1;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void removeLoading() {
        if (!data.isEmpty() && data.get(data.size() - 1) == null) {
            data.remove(data.get(data.size() - 1));
        }
    }

    public void addAll(List<QCQuestionModel> data) {
        this.data.addAll(data);
    }

    class QuestionViewHolder extends HistoryViewHolder {
        public QuestionViewHolder(View view) {
            super(view);
        }
    }
}
