/*
 * Turns a list of Help items into list rows, each showing the item's outline on a background that
 * alternates between two colors. Each row view keeps a HelpHolder in its tag, so the child views
 * are looked up only when a row is first inflated and reused afterwards.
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
import net.zenrabex.model.Help;

/**
 * ヘルプアイテムに対するAdapter
 * 
 */
public class HelpAdapter extends ArrayAdapter<Help> {

    private LayoutInflater layoutInflater;
    private static final int RESOURCE = R.layout.help_item;
    private int[] rowColors;

    public HelpAdapter(Context context, List<Help> helpList) {
        super(context, RESOURCE, helpList);
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Index 0 holds the even color and index 1 the odd one, so position % 2 picks them: row 0
        // gets list_even and row 3 gets list_odd.
        rowColors = new int[]{context.getResources().getColor(R.color.list_even), context
                .getResources().getColor(R.color.list_odd)};
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HelpHolder holder;
        // A recycled convertView already carries its holder in its tag, so findViewById runs only
        // for freshly inflated rows.
        if (convertView == null) {
            convertView = layoutInflater.inflate(RESOURCE, null);
            holder = new HelpHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (HelpHolder) convertView.getTag();
        }

        // The color is set on every call, not only after inflating, because a recycled view may
        // last have shown a row of the other parity.
        holder.helpItem.setBackgroundColor(rowColors[position % rowColors.length]);

        Help help = getItem(position);

        holder.helpTextView.setText(help.getOutline());

        return convertView;
    }

    /**
     * ビューを保有するHolderクラス
     * 
     */
    private static class HelpHolder {
        LinearLayout helpItem;
        TextView helpTextView;

        HelpHolder(View view) {
            helpItem = (LinearLayout) view.findViewById(R.id.help_item);
            helpTextView = (TextView) view.findViewById(R.id.helpTextView);
        }
    }

}
