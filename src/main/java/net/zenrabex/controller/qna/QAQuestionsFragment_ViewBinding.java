/*
 * Connects QAQuestionsFragment's three annotated fields to views found in an inflated layout, and
 * clears them again in unbind.
 */
package net.zenrabex.controller.qna;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zenrabex.R;
import net.zenrabex.controller.custom.MyRecyclerView;

public class QAQuestionsFragment_ViewBinding implements Unbinder {
    private QAQuestionsFragment target;

    @UiThread
    public QAQuestionsFragment_ViewBinding(QAQuestionsFragment target, View source) {
        this.target = target;

        target.srlHome = Utils.findRequiredViewAsType(source, R.id.srl_history, "field 'srlHome'", SwipeRefreshLayout.class);
        target.rvHome = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'rvHome'", MyRecyclerView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_qa_home_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QAQuestionsFragment target = this.target;
        // A second unbind throws, since target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.srlHome = null;
        target.rvHome = null;
        target.tvTitle = null;
    }
}
