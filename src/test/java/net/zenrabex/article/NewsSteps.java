package net.zenrabex.article;

import android.app.Activity;
import android.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import net.zenrabex.AppTestCase;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;

/** Steps a user takes on the news screens, shared by the news tests. */
public final class NewsSteps {

    private NewsSteps() {
    }

    /** The view of the page the activity's pager shows (the fragment marked visible to the user). */
    public static View currentPage(Activity activity) {
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment.getUserVisibleHint() && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        return null;
    }

    /** The shown text view under root whose text is exactly text, or null. */
    public static TextView findText(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of a list's rows other than dates, scrolling it from top to bottom (and back). */
    public static List<String> scrollThrough(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            list.setSelection(i);
            AppTestCase.settle(50);
            for (String text : AppTestCase.texts(list)) {
                if (!text.matches("\\d+月\\d+日 .*") && !out.contains(text)) {
                    out.add(text);
                }
            }
        }
        list.setSelection(0);
        AppTestCase.settle(50);
        return out;
    }

    /** Taps the text: the nearest view holding it that listens for clicks. */
    public static void tapText(View root, String text) {
        View v = findText(root, text);
        assertNotNull("shown: " + text, v);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Taps the link on the given words in a text of root (a ClickableSpan, as LinkMovementMethod would). */
    public static void tapLink(View root, String words) {
        List<TextView> views = new ArrayList<>();
        collectTextViews(root, views);
        for (TextView tv : views) {
            if (tv.getText() instanceof Spanned) {
                Spanned spanned = (Spanned) tv.getText();
                int start = spanned.toString().indexOf(words);
                if (start >= 0) {
                    ClickableSpan[] spans = spanned.getSpans(start, start + words.length(), ClickableSpan.class);
                    if (spans.length > 0) {
                        spans[spans.length - 1].onClick(tv);
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no link on: " + words);
    }

    private static void collectTextViews(View v, List<TextView> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTextViews(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
