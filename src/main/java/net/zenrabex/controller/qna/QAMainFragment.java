/*
 * Hosts a tabbed Q&A screen in which a custom tab bar switches among home, profile, notification
 * and post-question fragments, each swapped into the contentTab container without a back-stack
 * entry. onCreateView wires up the tab bar and the powered-by image, shows the home tab and
 * fetches notifications to set the tab bar's unread badge. Tab taps arrive through OnButton and go
 * to switchTab, which pops any back-stack entries before replacing the content. After a question
 * is posted, the post fragment's callback returns to the home tab and sets up the home fragment to
 * open that question's detail screen.
 */
package net.zenrabex.controller.qna;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Iterator;

import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCMeNotificationListAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCErrorResponseModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCNotificationModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCQuestionModel;

import net.zenrabex.R;
import net.zenrabex.controller.custom.CustomTabbar;
import net.zenrabex.framework.config.Constant;
import net.zenrabex.framework.net.OnNetwordChanged;
import net.zenrabex.framework.utils.FragmentLifecycle;

public class QAMainFragment extends Fragment  implements CustomTabbar.ITabarOnClick, FragmentLifecycle, View.OnClickListener, NotificationFragment.OnChangeNotificationStatus, OnNetwordChanged {
    private HomeQAFragment homeFragment;

    private NotificationFragment notificationFragment;

    private ProfileFragment profileFragment;

    private PostQuestionFragment postQuestionFragment;

    /**
     * Holds R.id.rlHome while the home tab is showing and 0 after any other tab is chosen;
     * switchTab reads it to decide whether a home tap recreates the home fragment.
     */
    private int tabSelect = 0;

    private CustomTabbar tabbar;

    private ImageView ivPower;

    private static final int RESOURCE = R.layout.fragment_qa_main;
    /**
     * Set from the host activity in onCreateView and null before that, which is why
     * removeAllBackstackFragments checks it.
     */
    private FragmentManager mFragmentManager;

    public static QAMainFragment newInstance() {
        QAMainFragment fragment = new QAMainFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(RESOURCE, container, false);

        mFragmentManager = QAMainFragment.this.getActivity().getFragmentManager();
        tabbar = (CustomTabbar) v.findViewById(R.id.tabbar);
        tabbar.setTabarOnClick(this);

        ivPower = (ImageView) v.findViewById(R.id.iv_powered);
        ivPower.setOnClickListener(this);

        // Created once here and reused on every switch to the notification tab, so its state and
        // this listener registration last across tab changes.
        notificationFragment = new NotificationFragment();
        notificationFragment.setChangeNotificationStatus(this);

        homeFragment = new HomeQAFragment();
        // The OnButton call below replaces the content again with this same instance, because
        // tabSelect is still 0 and the existing home fragment is reused.
        replaceFragment(homeFragment);
        OnButton(R.id.rlHome);

        // The fetch is asynchronous, so the badge is set only when its callback runs.
        loadNotifications();

        return v;
    }


    @Override
    public void OnButton(int id) {
        switchTab(id);
    }

    @Override
    public void onResumeFragment() {

    }

    @Override
    public void onPauseFragment() {

    }



    private void switchTab(int id) {
        switch (id) {
            case R.id.rlHome: {
                removeAllBackstackFragments();
                resetBackgroundTab();
                // Tapping home while home is already selected (tabSelect equals rlHome) builds a
                // fresh HomeQAFragment. Coming from another tab (tabSelect 0) reuses the existing
                // instance and any listener already set on it.
                if (homeFragment == null || tabSelect == id) {
                    homeFragment = new HomeQAFragment();
                }
                tabSelect = id;
                replaceFragment(homeFragment);
                break;
            }

            case R.id.rlMypage: {
                tabSelect = 0;
                removeAllBackstackFragments();
                resetBackgroundTab();
                // The profile tab gets a new fragment instance on every switch.
                profileFragment = new ProfileFragment();
                replaceFragment(profileFragment);
                break;
            }

            case R.id.rlNotification: {
                tabSelect = 0;
                removeAllBackstackFragments();
                resetBackgroundTab();
                replaceFragment(notificationFragment);
                break;
            }

            case R.id.rlPostQuestion: {
                tabSelect = 0;
                removeAllBackstackFragments();
                resetBackgroundTab();
                // The post fragment is created once and kept, but its posted-question listener is
                // replaced on every visit to this tab.
                if (postQuestionFragment == null) {
                    postQuestionFragment = new PostQuestionFragment();

                }
                postQuestionFragment.setOnPostedQuestionListener(new PostQuestionFragment.IOnPostedQuestion() {
                    @Override
                    public void onPostedQuestion(final QCQuestionModel model) {
                        if (homeFragment == null) {
                            homeFragment = new HomeQAFragment();
                        }
                        // The listener is set on homeFragment before switching. switchTab(rlHome)
                        // then runs with tabSelect 0, which was set when this tab opened, so it
                        // reuses this same instance and keeps the listener. The detail activity is
                        // started with request code 100.
                        homeFragment.setOpenQuestionDetailsListener(new HomeQAFragment.IOnOpenQuestionDetails() {
                            @Override
                            public void openQuestionDetails() {
                                Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
                                intent.putExtra(Constant.QUESTION_ID, model.question_id);
                                startActivityForResult(intent, 100);
                            }
                        });
                        switchTab(R.id.rlHome);
                        // switchTab changes only the content and never touches the tab bar, so the
                        // home tab is marked active here.
                        tabbar.activeBackgroundTab(R.id.rlHome);

                    }
                });
                replaceFragment(postQuestionFragment);
                break;
            }
        }

    }



    /**
     * Commits asynchronously with a fade transition and records no back-stack entry, so Back does
     * not return to the previous tab.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.contentTab, fragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragmentTransaction.disallowAddToBackStack();
        fragmentTransaction.commit();
    }

    private void removeAllBackstackFragments() {
        if (mFragmentManager != null) {
            // The count is read once because popBackStack is asynchronous and the entry count does
            // not drop inside the loop. One pop request is queued for each entry present at the
            // start.
            int count = mFragmentManager.getBackStackEntryCount();
            for (int i = 0; i < count; i++) {
                mFragmentManager.popBackStack();
            }
        }
    }


    /**
     * Pops back-stack entries the same way as removeAllBackstackFragments but has no null check,
     * so the fragment must be attached to an activity when it runs.
     */
    private void resetBackgroundTab() {
        int count = getActivity().getFragmentManager().getBackStackEntryCount();
        for (int i = 0; i < count; i++) {
            getActivity().getFragmentManager().popBackStack();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_powered:
                // Opens the LINK_BY address in whatever app handles ACTION_VIEW for it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.LINK_BY)));
                break;
        }
    }


    // get notifications
    private void loadNotifications() {
        // The callbacks use tabbar, so they rely on onCreateView having set it. On success, three
        // notifications with one unread show the badge, and an empty list hides it.
        MyQCUserManager.getNotificationList(1, new QCMeNotificationListAction() {
            @Override
            public void success(ArrayList<QCNotificationModel> notificationModels) {
                super.success(notificationModels);
                if (notificationModels.size() != 0) {
                    if (checkNotificationNews(notificationModels)) {
                        tabbar.showNotification();
                    } else {
                        tabbar.hideNotification();
                    }
                } else if (notificationModels.size() == 0) {
                    tabbar.hideNotification();
                }
            }

            @Override
            public void failure(QCErrorResponseModel qcErrorResponseModel) {
                super.failure(qcErrorResponseModel);
                // Any failure hides the badge, and only the first user message, if one exists, is
                // logged.
                tabbar.hideNotification();
                if (qcErrorResponseModel.user_messages != null && qcErrorResponseModel.user_messages.size() > 0) {
                    Log.d("qa_main", qcErrorResponseModel.user_messages.get(0));
                }
            }
        });
    }

    /**
     * Check if there are any unread notifications in the list.
     *
     * @param notificationModels list
     * @return true if any notification is unread
     */
    private boolean checkNotificationNews(ArrayList<QCNotificationModel> notificationModels) {
        // Returns on the first unread item; an empty list returns false.
        for (QCNotificationModel e : notificationModels) {
            if (!e.is_read) return true;
        }
        return false;
    }

    @Override
    public void showNotificationIcon() {
        tabbar.showNotification();
    }

    @Override
    public void hideNotificationIcon() {
        tabbar.hideNotification();
    }


    @Override
    public void onConnect() {

    }

    @Override
    public void onLostConnect() {

    }
}
