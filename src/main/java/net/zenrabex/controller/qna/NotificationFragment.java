/*
 * Shows the current user's notifications in a swipe-to-refresh list with paging and a footer ad. A
 * stored UUID preference decides whether anything is loaded; without one the empty view is shown.
 * Each page is fetched by loadNotifications, whose callback appends to the list shared with the
 * adapter and switches between the content and empty views. For page 1 it also tells the status
 * listener whether any item is unread. Tapping an unread item marks it read on the server and
 * locally, and the question opens once the server confirms; tapping a read item opens the question
 * directly.
 */
package net.zenrabex.controller.qna;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCMeNotificationListAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCUpdateNotificationAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.manager.QCCommonManager;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCErrorResponseModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCNotificationModel;

import net.zenrabex.R;
import net.zenrabex.controller.custom.MyRecyclerView;
import net.zenrabex.framework.config.Constant;
import net.zenrabex.framework.utils.AdmobUtils;
import net.zenrabex.framework.utils.FragmentLifecycle;

public class NotificationFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, MyRecyclerView.OnLoadMoreListener, FragmentLifecycle {
    NotificationAdapter adapter;
    /**
     * The same list instance goes to the adapter, so adding to it here and calling
     * notifyDataSetChanged is how rows appear.
     */
    List<QCNotificationModel> data;
    /**
     * Computed once in onCreateView; refresh reuses it and does not re-read preferences.
     */
    boolean isUserRegistered;
    @BindView(R.id.srl_notifications)
    SwipeRefreshLayout srlNotifications;
    @BindView(R.id.rv_notifications)
    MyRecyclerView rvNotification;
    @BindView(R.id.tv_notification_no_data)
    TextView tvNoData;

    /**
     * Must be set through setChangeNotificationStatus before a page-1 response or an unread tap
     * arrives.
     */
    private OnChangeNotificationStatus changeNotificationStatus;

    @BindView(R.id.llContentFooterAds)
    LinearLayout contentFooterAds;

    public NotificationFragment() {
    }

    public static NotificationFragment newInstance() {
        return new NotificationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_notification, container, false);
        ButterKnife.bind(this, v);
        AdmobUtils.addAdsToContent(getActivity(), contentFooterAds, AdmobUtils.ADS_TYPE.FOOTER);
        // Created before the adapter so that both share one list.
        data = new ArrayList<>();
        adapter = new NotificationAdapter(getActivity(), data, new NotificationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Marks the item read locally and redraws so the badge goes away at once, then
                // recomputes the icon over all loaded items. For this case, navigation happens in
                // the mark-read success callback.
                if (!data.get(position).is_read) {
                    updateNotificationRead(data.get(position).notification_id);
                    data.get(position).is_read = true;
                    adapter.notifyDataSetChanged();
                    updateIconNotification();
                } else {
                    // The question id is the text after the first '='. For example, a URL ending
                    // "?id=123" gives "123".
                    String[] tempArray = data.get(position).url.split("=");
                    gotoQADetail(tempArray[1]);
                }
            }
        });
        rvNotification.setAdapter(adapter);
        rvNotification.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvNotification.setOnLoadMoreListener(this);
        srlNotifications.setOnRefreshListener(this);
        // A user counts as registered when the stored UUID is non-empty; the lookup default is the
        // empty string.
        isUserRegistered = !QCCommonManager.prefs.getString("UUID", "").equals("");
        // showLoading hides the whole refresh layout until the first response picks the content or
        // empty view.
        if (isUserRegistered) {
            showLoading();
            loadNotifications(1);
        } else {
            showNoContent();
        }
        return v;
    }

    @Override
    public void onRefresh() {
        rvNotification.onRefresh();
        if (isUserRegistered) {
            // The old rows are cleared first because the success callback appends rather than
            // replaces.
            adapter.clearData();
            loadNotifications(1);
        } else {
            // There is nothing to load, so the spinner stops right away.
            srlNotifications.setRefreshing(false);
            showNoContent();
        }

    }

    @Override
    public void onCanNotLoadMore() {

    }

    @Override
    public void onLoadMore(final int page) {
        // Page 1 is requested directly on create and refresh. MyRecyclerView passes the page to
        // request, from 2 on.
        loadNotifications(page);
    }

    private void loadNotifications(final int page) {
        MyQCUserManager.getNotificationList(page, new QCMeNotificationListAction() {
            @Override
            public void success(ArrayList<QCNotificationModel> qcNotificationModels) {
                super.success(qcNotificationModels);
                srlNotifications.setRefreshing(false);
                // An empty page leaves existing rows alone. For example, an empty page 3 after two
                // full pages keeps the list shown; the empty view appears only when nothing is
                // loaded.
                if (qcNotificationModels.size() != 0) {
                    showDataContent();
                    data.addAll(qcNotificationModels);
                    adapter.notifyDataSetChanged();
                } else {
                    if (data.size() == 0) {
                        showNoContent();
                    }
                }
                // Only page 1 sets the icon, and only from that page's items.
                if (page == 1) {
                    if (checkNotificationNews(qcNotificationModels)) {
                        changeNotificationStatus.showNotificationIcon();
                    } else {
                        changeNotificationStatus.hideNotificationIcon();
                    }
                }
            }

            @Override
            public void failure(QCErrorResponseModel errorResponseModel) {
                super.failure(errorResponseModel);
                srlNotifications.setRefreshing(false);
                // Failure keeps any loaded rows and shows the empty view only if none exist. The
                // first user message goes to the debug log.
                if (data.size() == 0) {
                    showNoContent();
                }
                if (errorResponseModel.user_messages != null && errorResponseModel.user_messages.size() > 0)
                    Log.d("tester", errorResponseModel.user_messages.get(0));
            }
        });
    }

    private void showLoading() {
        srlNotifications.setVisibility(View.GONE);
    }

    private void showDataContent() {
        srlNotifications.setVisibility(View.VISIBLE);
        rvNotification.setVisibility(View.VISIBLE);
        tvNoData.setVisibility(View.GONE);
    }

    public void showNoContent() {
        srlNotifications.setVisibility(View.VISIBLE);
        rvNotification.setVisibility(View.GONE);
        tvNoData.setVisibility(View.VISIBLE);
    }

    private void updateNotificationRead(int notificationId) {
        // On success the question opens using the URL from the model the server returns.
        MyQCUserManager.updateNotificationRead(notificationId, new QCUpdateNotificationAction() {
            @Override
            public void success(QCNotificationModel qcNotificationModel) {
                super.success(qcNotificationModel);
                String[] tempArray = qcNotificationModel.url.split("=");
                gotoQADetail(tempArray[1]);
            }

            @Override
            public void failure(QCErrorResponseModel errorResponseModel) {
                super.failure(errorResponseModel);
                // Failure only shows a toast; the item was already marked read locally before this
                // call.
                if (errorResponseModel.user_messages != null && errorResponseModel.user_messages.size() > 0)
                    Toast.makeText(getActivity(), errorResponseModel.user_messages.get(0), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void gotoQADetail(String id) {
        Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
        intent.putExtra(Constant.QUESTION_ID, id);
        startActivity(intent);
    }

    @Override
    public void onPauseFragment() {

    }

    @Override
    public void onResumeFragment() {

    }

    public interface OnChangeNotificationStatus {
        void showNotificationIcon();

        void hideNotificationIcon();
    }

    public void setChangeNotificationStatus(OnChangeNotificationStatus changeNotificationStatus) {
        this.changeNotificationStatus = changeNotificationStatus;
    }

    /**
     * Returns true at the first item whose is_read is false; returns false for an empty list.
     */
    private boolean checkNotificationNews(List<QCNotificationModel> notifications) {
        for (QCNotificationModel model : notifications) {
            if (!model.is_read)
                return true;
        }
        return false;
    }

    /**
     * Checks every loaded item, unlike the page-1-only check in loadNotifications.
     */
    private void updateIconNotification() {
        if (checkNotificationNews(data)) {
            changeNotificationStatus.showNotificationIcon();
        } else {
            changeNotificationStatus.hideNotificationIcon();
        }
    }
}
