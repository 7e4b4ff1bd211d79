/*
 * Shows one line of result text, inflated from layout_schedule_view_final_item;
 * ScheduleViewAdapter fills it with HTML score markup.
 */
package net.zenrabex.controller.drawsystem;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import net.zenrabex.R;

public class ScheduleViewFinalItemView extends RelativeLayout{
    @BindView(R.id.tv_winner)
    TextView tvWinner;

    public ScheduleViewFinalItemView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context){
        // Inflates into this view and looks up the text view directly, so the field is set without
        // any binder.
        View view = inflate(context, R.layout.layout_schedule_view_final_item, this);
        tvWinner = (TextView) view.findViewById(R.id.tv_winner);
    }

    public void showData(String html){
        // Html.fromHtml renders the sup tags used for tie-break scores.
        tvWinner.setText(Html.fromHtml(html));

        // VISIBLE shows the winner text once it has been set.
        tvWinner.setVisibility(VISIBLE);
    }
}
