/*
 * Extends EventActivity: it times onCreate and replaces the event list's item listener. A tap on
 * an event builds a singles or doubles record adapter for the tournament. It then titles the
 * record section with the event name and makes the section visible. Tapping another event swaps in
 * a new adapter under the same title view.
 */
package net.zenrabex.controller.tournament;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import net.zenrabex.R;
import net.zenrabex.framework.utils.MLog;
import net.zenrabex.model.Event;
import net.zenrabex.model.EventType;
import net.zenrabex.model.Tournament;

/**
 * 大会スケジュールから開く大会詳細画面。イベントをタップすると、その種目の歴代優勝者・準優勝者を
 * 年度別にイベント一覧の下に表示する。
 */
public class RecordEventActivity extends EventActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The start time is taken before super.onCreate so the logged time covers the base setup.
        long start = System.currentTimeMillis();
        try {
            super.onCreate(savedInstanceState);

            MLog.d("tournament/RecordEventActivity");
        } finally {
            // Runs in finally, so the elapsed time is logged even when super.onCreate throws.
            logElapsed("onCreate", start);
        }
    }

    /**
     * t is the tournament handed to every record adapter made by this listener.
     */
    @Override
    protected void setItemListener(final ListView listView, final EventAdapter adapter, final Context context,
                                   final Tournament t) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row lies past the adapter's last row and opens nothing.
                if (position >= adapter.getCount()) {
                    return;
                }
                Event item = (Event) adapter.getItem(position);
                // A null item leaves whatever record section is already shown unchanged.
                if (item == null) {
                    return;
                }
                EventType eventType = item.getEventType();

                // 歴代記録(シングルスかダブルスかで行を変える)
                MatchResultAdapter recordAdapter;
                // A new adapter is made on each tap, and its constructor builds all the records at
                // once.
                if (eventType.isSingles()) {
                    recordAdapter = new SinglesMatchResultAdapter(context, R.layout.singles_record_item, t,
                            eventType, gestureDetector);
                } else {
                    // Every event type that is not singles gets the doubles layout.
                    recordAdapter = new DoublesMatchResultAdapter(context, R.layout.doubles_record_item, t,
                            eventType, gestureDetector);
                }

                TextView recordTitleTextView = (TextView) findViewById(R.id.recordTitleTextView);
                // Outside the live screen the "速報" suffix is dropped, as in the event list.
                recordTitleTextView.setText(eventType.getValue().replace("速報", ""));
                ListView recordListView = (ListView) findViewById(R.id.recordListView);
                recordListView.setAdapter(recordAdapter);
                LinearLayout recordLayout = (LinearLayout) findViewById(R.id.recordLayout);
                // Once shown, the section stays visible, since nothing here hides it again.
                recordLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 実行時間をログ出力する
     */
    private void logElapsed(String methodName, long startMillis) {
        // Logs at info level under the concrete class's simple name, for example "onCreate: 42ms".
        Log.i(getClass().getSimpleName(), methodName + ": " + (System.currentTimeMillis() - startMillis) + "ms");
    }

}
