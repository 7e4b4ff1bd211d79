/*
 * Shows a swipe-refreshable list of blocked users. It loads the first batch when the view is
 * created and appends more batches when the user scrolls down to the bottom of the list.
 * onCreateView wires up the navigation bar, list, adapter and refresh listener. getBlockUserList
 * clears arr and refills it, while nextBlockUserList appends to it, and both notify the shared
 * adapter. The static mIsLoading flag gates paging: the scroll listener asks for more rows only
 * when it is false.
 */
package net.zenrabex.controller.qna;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCMeUserListAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.manager.QCUserManager;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCErrorResponseModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCUserModel;

import net.zenrabex.R;
import net.zenrabex.controller.custom.LemonProgressDialog;

/**
 * Implements INavigationQAOnClick so the navigation bar's left button can pop this fragment off
 * the back stack.
 */
public class BlockFragment extends Fragment implements INavigationQAOnClick{
    private ListView lsvBlock;
    private CustomQANavigationBar navigationbar;
    private ArrayList<QCUserModel> arr;
    private BlockAdapter adapter;
    private LemonProgressDialog progressDialog;
    private SwipeRefreshLayout swiperefresh;
    /**
     * The first visible position seen on the previous onScroll call, used to tell downward
     * scrolling from upward scrolling.
     */
    private int myLastVisiblePos;
    /**
     * Becomes true once a downward scroll has brought the final row on screen, and is cleared by
     * any upward scroll.
     */
    private boolean mLastItemVisible;
    /**
     * Static, so every instance of this fragment shares it. It starts true, so no paging can
     * happen before the first load succeeds.
     */
    private static boolean mIsLoading = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_block, container, false);
        navigationbar = (CustomQANavigationBar) view.findViewById(R.id.nav_bar_block);
        setNavigationBar();

        lsvBlock = (ListView) view.findViewById(R.id.lsvBlock);

        progressDialog = new LemonProgressDialog(getActivity());

        swiperefresh = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getBlockUserList();
            }
        });

        // arr must exist before the adapter is built on it and before getBlockUserList clears it,
        // so this order matters.
        arr = new ArrayList<>();
        adapter = new BlockAdapter(getActivity(), arr);
        lsvBlock.setAdapter(adapter);

        // The initial load runs before the scroll listener is attached. mIsLoading stays true
        // until the load succeeds, so early scroll events cannot start a next-batch request.
        getBlockUserList();



        lsvBlock.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Paging is checked only when scrolling stops, not on every scroll frame, and
                // mIsLoading blocks a second request while one is running.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (mLastItemVisible) {
                        if (mIsLoading) {
                            return;
                        }else {
                            nextBlockUserList();
                        }
                    }

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstItem, int visibleItemCount, int totalItemCount) {
                /*
                 * 上スクロールと下スクロールを判定して無駄な処理を省く
                 */
                /* 最後に読み込んだindex */
                int lastInScreen;
                // 現在読み込んだリストの最後
                lastInScreen = firstItem + visibleItemCount;

                final int currentFirstVisibleItem = view.getFirstVisiblePosition();
                // Example: firstItem 15, visibleItemCount 5 and totalItemCount 20 give
                // lastInScreen 20, which is greater than 19, so the last row counts as visible.
                // With totalItemCount 0 the first check keeps the flag false.
                if (currentFirstVisibleItem > myLastVisiblePos) {
                    // 下スクロールを判定
                    mLastItemVisible = (totalItemCount > 0) && (lastInScreen > totalItemCount - 1);
                }
                if (currentFirstVisibleItem < myLastVisiblePos) {
                    // 上スクロールの時は必ずfalse
                    mLastItemVisible = false;
                }
                // Stored after both comparisons so the next callback compares against this
                // position. An unchanged first position leaves mLastItemVisible as it was.
                myLastVisiblePos = currentFirstVisibleItem;
            }
        });


        return view;
    }
    /* FOR NAVIGATION */
    private void setNavigationBar(){
        navigationbar.setShowLeft();
        navigationbar.setINavigationOnClick(this);
    }

    @Override
    public void onLeftClick() {
        getFragmentManager().popBackStack();
    }

    @Override
    public void onRightClick() {

    }

    /* GET BLOCK USER LIST */
    private void getBlockUserList(){
        // During a pull-to-refresh the swipe spinner already shows progress, so the dialog appears
        // only when the spinner is not running.
        if (!swiperefresh.isRefreshing()) {
            progressDialog.show();
        }

        mIsLoading = true;

        // Clearing before the request leaves the list empty until the response arrives, so a
        // refresh never shows old rows next to new ones.
        arr.clear();
        adapter.notifyDataSetChanged();
        // Passes 1 together with the callback. Both callbacks hide the dialog and the swipe
        // spinner, so neither indicator stays visible after the request ends.
        QCUserManager.getBlockUserList(1, new QCMeUserListAction() {
            @Override
            public void success(ArrayList<QCUserModel> data) {
                super.success(data);

                arr.addAll(data);
                adapter.notifyDataSetChanged();

                progressDialog.dismiss();
                swiperefresh.setRefreshing(false);

                // Only a successful full load turns paging on.
                mIsLoading = false;
            }

            @Override
            public void failure(QCErrorResponseModel error) {
                super.failure(error);
                // Only the first user message is shown. With no messages, the failure shows
                // nothing beyond hiding the progress indicators.
                if (error.user_messages!= null && error.user_messages.size() > 0)
                    Toast.makeText(getActivity(), error.user_messages.get(0), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                swiperefresh.setRefreshing(false);
            }
        });
    }

    /**
     * No position is passed, so which batch comes back is decided inside
     * QCUserManager.nextBlockUserList. The result is appended without clearing arr.
     */
    private void nextBlockUserList(){
        if (!swiperefresh.isRefreshing()) {
            progressDialog.show();
        }

        mIsLoading = true;
        QCUserManager.nextBlockUserList(new QCMeUserListAction() {
            @Override
            public void success(ArrayList<QCUserModel> data) {
                super.success(data);

                arr.addAll(data);
                adapter.notifyDataSetChanged();

                progressDialog.dismiss();
                swiperefresh.setRefreshing(false);

                // An empty batch is treated as the end of the list. mIsLoading stays true, so
                // further scrolls to the bottom request nothing until getBlockUserList runs again
                // and succeeds.
                if (data.size() == 0) {
                    mIsLoading = true;
                }else {
                    mIsLoading = false;
                }
            }

            @Override
            public void failure(QCErrorResponseModel error) {
                super.failure(error);
                if (error.user_messages != null && error.user_messages.size() > 0)
                    Toast.makeText(getActivity(), error.user_messages.get(0), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                swiperefresh.setRefreshing(false);
                // On failure paging is turned back on, so the next scroll to the bottom tries
                // again.
                mIsLoading = false;
            }
        });
    }



}
