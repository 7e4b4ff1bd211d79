/*
 * Supplies the shared view-holder creation for the history lists shown in a RecyclerView.
 * onCreateViewHolder inflates item_history for TYPE_ITEM and passes the view to the subclass's
 * onCreateViewHolder(View), and inflates layout_load_item for TYPE_LOADING as a bare loading row.
 * Subclasses own the data, choose view types and bind rows. The context given to the constructor
 * is kept for inflating layouts.
 */
package net.zenrabex.controller.qna;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCQuestionModel;

import net.zenrabex.R;

public abstract class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Subclasses must return one of these two values from getItemViewType, since
     * onCreateViewHolder handles no others.
     */
    public static final int TYPE_ITEM      = 1;
    public static final int TYPE_LOADING   = 2;

    /**
     * Stays null until setItemClickListener is called.
     */
    protected IOnItemClick itemClickListener;
    protected Context context;

    public HistoryAdapter(Context context) {
        this.context = context;
    }

    public void setItemClickListener(IOnItemClick itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater comes from the stored context, so the context passed to the constructor
        // must not be null.
        LayoutInflater pinflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (viewType == TYPE_ITEM) {
            return onCreateViewHolder(pinflater.inflate(R.layout.item_history, parent, false));
        } else if (viewType == TYPE_LOADING) {
            return new HistoryLoadingViewHolder(pinflater.inflate(R.layout.layout_load_item, parent, false));
        }
        // Any view type other than the two constants reaches here and yields null.
        return null;
    }

    /**
     * Receives an already inflated item_history view, not attached to the parent, and must wrap it
     * in a concrete holder.
     */
    protected abstract HistoryViewHolder onCreateViewHolder(View view);

    /**
     * Load more
     */
    public class HistoryLoadingViewHolder extends RecyclerView.ViewHolder {
        public HistoryLoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    public abstract class HistoryViewHolder extends RecyclerView.ViewHolder {
        protected TextView tvDate, tvDetail;
        protected View view;
        protected LinearLayout llContent;

        /**
         * Looks up the date, detail, divider view and content container once per holder, so
         * binding only sets text, visibility and listeners on these protected fields.
         */
        public HistoryViewHolder(View viewDetail) {
            super(viewDetail);
            tvDate = (TextView) viewDetail.findViewById(R.id.tvDateHistory);
            tvDetail = (TextView) viewDetail.findViewById(R.id.tvDetailHistory);
            view = viewDetail.findViewById(R.id.view);
            llContent = (LinearLayout) viewDetail.findViewById(R.id.content);
        }
    }

    /**
     * interface when click item Question History
     */
    public interface IOnItemClick {
        /**
         * Receives the question model of the tapped row.
         */
        public void onClick(QCQuestionModel data);
    }
}
