package net.zenrabex.tournament;

import android.app.Activity;
import android.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import net.zenrabex.AppTestCase;
import net.zenrabex.R;
import net.zenrabex.controller.livescore.LiveScoreFragment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Helpers for the tournament and draw screens: the dormant tab fragments placed in MainActivity as
 * its tab pager would, and list rows read and tapped as a user sees them.
 */
public abstract class ScreensTestCase extends AppTestCase {

    /** Adds the fragment to the activity's content, as a tab host does, and returns its view. */
    public static View host(Activity activity, Fragment fragment) {
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle(100);
        return fragment.getView();
    }

    /** The live tournaments tab (LiveScoreFragment) in MainActivity, once its list is filled. */
    public static ListView liveTournaments(Activity main) {
        ListView list = host(main, LiveScoreFragment.newInstance()).findViewById(R.id.tournamentListView);
        waitFor("the live tournaments", () -> rows(list).size() > 0);
        return list;
    }

    /** The texts of each item row of the list (not its header and footer views), one list per row. */
    public static List<List<String>> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) != null) {
                rows.add(texts(adapter.getView(i, null, list)));
            }
        }
        return rows;
    }

    /** The position of the first row that shows the text, or -1. */
    public static int rowOf(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** The row that shows the text, as the adapter builds it. */
    public static View row(ListView list, String text) {
        int position = rowOf(list, text);
        assertTrue("no row " + text + " in " + rows(list), position >= 0);
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps the row that shows the text. */
    public static void tapRow(ListView list, String text) {
        int position = rowOf(list, text);
        assertTrue("no row " + text + " in " + rows(list), position >= 0);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    /**
     * Taps the player name shown under root as a finger would: a link span in the text, or else the
     * nearest view up from the text that takes clicks.
     */
    public static void tapName(View root, String name) {
        TextView text = textView(root, name);
        assertNotNull("no text " + name + " in " + texts(root), text);
        if (text.getText() instanceof Spanned) {
            ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
            if (links.length > 0) {
                links[0].onClick(text);
                return;
            }
        }
        View view = text;
        while (!view.hasOnClickListeners()) {
            assertTrue(name + " takes no clicks", view.getParent() instanceof View);
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The visible text view under view that shows exactly the text, or null. */
    public static TextView textView(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the list shows a row with the text. */
    public static void waitForRow(final ListView list, final String text) {
        waitFor("a row " + text, () -> rowOf(list, text) >= 0);
    }
}
