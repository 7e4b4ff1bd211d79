/*
 * Connects MainActivity's layout to the activity. It looks up five ImageViews and one TextView
 * into the activity's fields, and attaches click listeners that forward to the activity's handler
 * methods for eleven views. Each clickable view is also kept in a field of this class so that
 * unbind can detach its listener later. Construction needs the activity's content views to exist
 * already, and unbind may run only once, because a second call throws.
 */
package net.zenrabex.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.zenrabex.R;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; it is set to null by unbind, which is how a repeated unbind is
     * detected.
     */
    private MainActivity target;

    /**
     * Each of these fields holds one clickable view found in the constructor, kept only so unbind
     * can remove its listener and drop the reference.
     */
    private View view2131296606;
    private View view2131296602;
    private View view2131296605;
    private View view2131296603;
    private View view2131296604;
    private View view2131296645;
    private View view2131296643;
    private View view2131296644;
    private View view2131296646;
    private View view2131296631;
    private View view2131296641;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // Uses the window's decor view as the search root, so the ids are looked up across the
        // whole window content of the activity.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing under source; the description string names
        // the field and method for that error message.
        view = Utils.findRequiredView(source, R.id.iv_setting_topic, "field 'ivSettingTopic' and method 'onClickSettingTopic'");
        // castView checks that the found view is an ImageView before it is stored in the
        // activity's field, and fails with the same kind of descriptive error otherwise.
        target.ivSettingTopic = Utils.castView(view, R.id.iv_setting_topic, "field 'ivSettingTopic'", ImageView.class);
        view2131296606 = view;
        // The anonymous listener holds the final target, so it keeps the activity reachable until
        // unbind removes it; the debouncing base class drops a click that follows another too
        // quickly, so a double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSettingTopic();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_setting_breaking_score, "field 'ivSettingBreakingScore' and method 'onClickSettingBreakingScore'");
        target.ivSettingBreakingScore = Utils.castView(view, R.id.iv_setting_breaking_score, "field 'ivSettingBreakingScore'", ImageView.class);
        view2131296602 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSettingBreakingScore();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_setting_ranking, "field 'ivSettingRanking' and method 'onClickSettingRanking'");
        target.ivSettingRanking = Utils.castView(view, R.id.iv_setting_ranking, "field 'ivSettingRanking'", ImageView.class);
        view2131296605 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSettingRanking();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_setting_player_search, "field 'ivSettingPlayerSearch' and method 'onClickSettingPlayerSearch'");
        target.ivSettingPlayerSearch = Utils.castView(view, R.id.iv_setting_player_search, "field 'ivSettingPlayerSearch'", ImageView.class);
        view2131296603 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSettingPlayerSearch();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_setting_qa, "field 'ivSettingQA' and method 'onClickSettingQA'");
        target.ivSettingQA = Utils.castView(view, R.id.iv_setting_qa, "field 'ivSettingQA'", ImageView.class);
        view2131296604 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSettingQA();
            }
        });
        // tvVersion has no click handler, so it is looked up and type-checked in one step and is
        // not stored in a view field here.
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        // From here on the views only carry click handlers and get no activity field, so their
        // descriptions name just the method.
        view = Utils.findRequiredView(source, R.id.ll_setting_push_notification, "method 'onClickSettingPush'");
        view2131296645 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSettingPush();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_setting_notification, "method 'onSettingNotification'");
        view2131296643 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSettingNotification();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_setting_privacy_policy, "method 'onSettingHelp'");
        view2131296644 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSettingHelp();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_term_of_service, "method 'onSettingPrivacy'");
        view2131296646 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSettingPrivacy();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_bookmark, "method 'onClickCheckList'");
        view2131296631 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCheckList();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_setting_app_info, "method 'onClickAppInfo'");
        view2131296641 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAppInfo();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // A repeated unbind fails here instead of calling setOnClickListener on view fields that
        // are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the remaining steps, so the check above treats the binding as
        // finished even if a later step throws.
        this.target = null;

        // Clears the five image fields and the version text field that the constructor set, so the
        // activity no longer refers to these views.
        target.ivSettingTopic = null;
        target.ivSettingBreakingScore = null;
        target.ivSettingRanking = null;
        target.ivSettingPlayerSearch = null;
        target.ivSettingQA = null;
        target.tvVersion = null;

        // Removing each listener breaks the link from the view back to the activity held by its
        // anonymous listener; the field is then nulled so this object holds no views either.
        view2131296606.setOnClickListener(null);
        view2131296606 = null;
        view2131296602.setOnClickListener(null);
        view2131296602 = null;
        view2131296605.setOnClickListener(null);
        view2131296605 = null;
        view2131296603.setOnClickListener(null);
        view2131296603 = null;
        view2131296604.setOnClickListener(null);
        view2131296604 = null;
        view2131296645.setOnClickListener(null);
        view2131296645 = null;
        view2131296643.setOnClickListener(null);
        view2131296643 = null;
        view2131296644.setOnClickListener(null);
        view2131296644 = null;
        view2131296646.setOnClickListener(null);
        view2131296646 = null;
        view2131296631.setOnClickListener(null);
        view2131296631 = null;
        view2131296641.setOnClickListener(null);
        view2131296641 = null;
    }
}
