/*
 * Lists Q&A additions as rows. Each row shows a formatted date, a body with links, up to two
 * images chosen by the sizes of their URL lists, and a report button that forwards the addition id
 * to the registered IReportAddition. The adapter also acts as a dialog listener: OK closes the
 * dialog and finishes the host activity with RESULT_OK. The context must be an Activity, because
 * getView and onClickOk both cast it.
 */
package net.zenrabex.controller.qna;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCAdditionsModel;

import net.zenrabex.R;
import net.zenrabex.framework.utils.DateUtils;
import net.zenrabex.framework.utils.ImageUtils;
import net.zenrabex.framework.utils.StringUtils;
import net.zenrabex.model.interfaces.IDialogRegisterListener;
import net.zenrabex.model.interfaces.IReportAddition;

public class AdditionAdapter extends BaseAdapter implements IDialogRegisterListener {

    /**
     * Held by reference; getCount reads its current size, so a change to the list needs
     * notifyDataSetChanged to show.
     */
    private ArrayList<QCAdditionsModel> lstAddition;
    private Context context;
    private IReportAddition listener;

    public AdditionAdapter(Context context, ArrayList<QCAdditionsModel> lstAddition) {

        this.context = context;
        this.lstAddition = lstAddition;
    }

    @Override
    public int getCount() {
        return lstAddition.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the model, the same as getItemId.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        AdditionViewHolder holder;

        // View holder pattern: children are looked up only when a new row is inflated, and
        // recycled rows reuse the holder stored in the tag.
        if (convertView == null) {
            holder = new AdditionViewHolder();
            row = View.inflate(context, R.layout.item_addition_detail, null);
            holder.tvAdditionTitle = (TextView) row.findViewById(R.id.tvAdditionTitle);
            holder.tvAddition = (TextView) row.findViewById(R.id.tvAddition);
            holder.imgAdditionQuestion = (ImageView) row.findViewById(R.id.imgAdditionQuestion);
            holder.imgAdditionStamp = (ImageView) row.findViewById(R.id.imgAdditionStamp);
            holder.btnReportAddition = (ImageButton) row.findViewById(R.id.btnReportAddition);
            holder.lnImageAddition = (LinearLayout) row.findViewById(R.id.lnImageAddition);

            row.setTag(holder);
        } else {
            holder = (AdditionViewHolder) row.getTag();
        }
        // Final so the click listener below captures this row's model.
        final QCAdditionsModel additionInfo = lstAddition.get(position);
        String strAdditionDate = DateUtils.format(DateUtils.parseDate(additionInfo.public_date));
        holder.tvAdditionTitle.setText(strAdditionDate);
        holder.tvAddition.setText(additionInfo.body);
        StringUtils.setLinks(holder.tvAddition, additionInfo.body, (Activity) context);
        // All three views are made visible again first, since a recycled row may still have views
        // hidden by its previous binding.
        holder.lnImageAddition.setVisibility(View.VISIBLE);
        holder.imgAdditionQuestion.setVisibility(View.VISIBLE);
        holder.imgAdditionStamp.setVisibility(View.VISIBLE);
        // The question image needs at least two URLs and uses index 1; the stamp needs at least
        // three and uses index 2. Example: no media_image and a stamp with 3 URLs hides the
        // question image and loads the stamp from the third URL. Neither one present hides the
        // whole container.
        if (additionInfo.media_image != null && additionInfo.media_image.image_urls.size() > 1) {
            String strUrl = additionInfo.media_image.image_urls.get(1).url;
            // The stored URL has no scheme, so "http:" is prefixed before loading, with a default
            // drawable used as the placeholder.
            ImageUtils.loadImage(context, holder.imgAdditionQuestion, "http:" + strUrl, R.drawable.img_default_picker);
            if (additionInfo.stamp != null && additionInfo.stamp.stamp_image_urls.size() > 2) {
                String strStampUrl = additionInfo.stamp.stamp_image_urls.get(2).url;
                ImageUtils.loadImage(context, holder.imgAdditionStamp, "http:" + strStampUrl, R.drawable.img_default_picker);
            } else {
                holder.imgAdditionStamp.setVisibility(View.GONE);
            }
        } else {
            holder.imgAdditionQuestion.setVisibility(View.GONE);
            if (additionInfo.stamp != null && additionInfo.stamp.stamp_image_urls.size() > 2) {
                String strStampUrl = additionInfo.stamp.stamp_image_urls.get(2).url;
                ImageUtils.loadImage(context, holder.imgAdditionStamp, "http:" + strStampUrl, R.drawable.img_default_picker);
            } else {
                holder.lnImageAddition.setVisibility(View.GONE);
            }
        }
        // A new listener is set on every bind and replaces the old one on a recycled button, so a
        // click reports the addition currently shown.
        holder.btnReportAddition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clicks do nothing until setReportInterface has been called.
                if (listener != null){
                    listener.reportAddition(additionInfo.addition_id);
                }
            }
        });
        return row;
    }

    private class AdditionViewHolder {

        private TextView tvAdditionTitle;
        private TextView tvAddition;
        private ImageView imgAdditionQuestion;
        private ImageView imgAdditionStamp;
        private ImageButton btnReportAddition;
        private LinearLayout lnImageAddition;
    }

    @Override
    public void onClickOk(Dialog dialog) {

        // The dialog is dismissed before the activity is finished.
        dialog.dismiss();
        ((Activity)context).setResult(Activity.RESULT_OK);
        ((Activity)context).finish();
    }

    /**
     * Read at click time, so a listener set after rows are shown still receives reports.
     */
    public void setReportInterface(IReportAddition listener){

        this.listener = listener;
    }
}
